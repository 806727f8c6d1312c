/*
 * Offers sharing to Twitter, email and SMS through the Umeng social service. init builds one
 * shared controller and registers the SMS and email handlers. showShareDialog loads the text,
 * links and icon into that controller, then shows a dialog at the bottom of the screen whose
 * buttons call sendMessage with a platform. sendMessage posts the share and shows its result code
 * as an alert. Because the content lives in the static controller, a share uses whatever
 * showShareDialog set most recently, and init must run before either method.
 */
package com.cylara.MyStarVanish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;

public class ShareHelperForEn {

    static Activity m_activity;
    /**
     * Null until init runs, and every other method dereferences it.
     */
    static UMSocialService mController = null;
    private static final Handler mHandler = new Handler();

    public static void init(Activity activity, Bundle savedInstanceState) {
        m_activity = activity;

        // The same service key is passed to supportAppPlatform, so Twitter support is configured
        // on this controller.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().supportAppPlatform(m_activity, SHARE_MEDIA.TWITTER, "com.umeng.share", true);

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void showShareDialog(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Content and links are written to the shared controller before the dialog exists,
                // so every button shares this text.
                mController.setShareContent(content + "Download:" + m_activity.getString(R.string.share_url));
                mController.setAppWebSite(SHARE_MEDIA.TWITTER, m_activity.getString(R.string.share_url));
                mController.setAppWebSite(SHARE_MEDIA.SMS, m_activity.getString(R.string.share_url));
                mController.setAppWebSite(SHARE_MEDIA.EMAIL, m_activity.getString(R.string.share_url));
                mController.setShareMedia(new UMImage(m_activity, R.drawable.icon));
                // share_url is set for each platform and once more as the general site.
                mController.setAppWebSite(m_activity.getString(R.string.share_url));

                final Dialog dlg = new Dialog(m_activity, R.style.MMTheme_DataSheet);
                LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_main_en, null);
                // A minimum width far beyond any screen width makes the layout fill the width the
                // dialog window allows.
                layout.setMinimumWidth(10000);

                layout.findViewById(R.id.button_share_twitter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(SHARE_MEDIA.TWITTER);
                        // Dismisses right after queuing the share, because the post itself runs
                        // later on the handler.
                        dlg.dismiss();
                    }
                });
                layout.findViewById(R.id.button_share_email).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(SHARE_MEDIA.EMAIL);
                        dlg.dismiss();
                    }
                });
                layout.findViewById(R.id.button_share_sms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(SHARE_MEDIA.SMS);
                        dlg.dismiss();
                    }
                });

                Window w = dlg.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;
                lp.y = -1000;
                lp.gravity = Gravity.BOTTOM;
                dlg.onWindowAttributesChanged(lp);
                // Tapping outside closes the dialog and nothing is shared.
                dlg.setCanceledOnTouchOutside(true);
                dlg.setContentView(layout);
                dlg.show();
            }
        });
    }

    public static void sendMessage(final SHARE_MEDIA platform) {
        // Posted to the handler, so the share starts only after the click handler returns and the
        // dialog is dismissed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mController.postShare(m_activity, platform, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // Only 200 counts as success. Any other code is appended to the failure
                        // text with no separator; for example, code 500 shows the failure string
                        // followed directly by 500.
                        if (eCode == 200) {
                            MyStarVanishHelper.alert(m_activity.getString(R.string.share_success));
                        } else {
                            MyStarVanishHelper.alert(m_activity.getString(R.string.share_failed) + eCode);
                        }
                    }
                });
            }
        });
    }

}
