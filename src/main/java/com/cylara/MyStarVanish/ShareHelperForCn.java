/*
 * Lets the player share a message to Weibo or to Weixin from a dialog at the bottom of the screen.
 * init stores the activity and registers the Weixin API. showShareDialog posts the dialog's
 * construction to a handler, and each of its two buttons calls sendWeiboMessage or
 * sendWeixinMessage with the same content. The Weibo API is created on the first Weibo share and
 * kept in a static field, so onNewIntent can hand back the client's returned intent, which ends in
 * onResponse showing the outcome. Every method reads the static activity, so init must run first.
 */
package com.cylara.MyStarVanish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareHelperForCn {

    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";

    /**
     * Minimum Weixin client API level for timeline sharing; sendWeixinMessage compares
     * getWXAppSupportAPI against it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Null until the first sendWeiboMessage call creates and registers it; onNewIntent does
     * nothing while it is null.
     */
    private static IWeiboShareAPI mWeiboShareAPI;
    static Activity m_activity;
    /**
     * The same object as m_activity, cast in init; it receives the Weibo results that onNewIntent
     * routes to it.
     */
    private static IWeiboHandler.Response m_response;

    /**
     * Created when the class loads, so it binds to that thread's looper; the dialog is built in a
     * runnable posted here, which lets showShareDialog be called from other threads.
     */
    private static final Handler mHandler = new Handler();

    public static void init(Activity activity, Bundle savedInstanceState) {
        // The activity must implement IWeiboHandler.Response, otherwise this cast throws
        // ClassCastException before anything is stored.
        m_response = (IWeiboHandler.Response) activity;
        m_activity = activity;
        // The Weixin API lives in a static field of MyStarVanish and is registered with the same
        // app id it was created with.
        MyStarVanish.mWeixinApi = WXAPIFactory.createWXAPI(m_activity, WEIXIN_APP_KEY, false);
        MyStarVanish.mWeixinApi.registerApp(WEIXIN_APP_KEY);
    }

    public static void onNewIntent(Intent intent) {
        // Passes the Weibo client's result intent to the activity registered in init, which then
        // reaches onResponse. Before the first Weibo share there is no API and no result to pass.
        if (mWeiboShareAPI != null)
            mWeiboShareAPI.handleWeiboResponse(intent, m_response);
    }

    public static void showShareDialog(final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dlg = new Dialog(m_activity, R.style.MMTheme_DataSheet);
                LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.share_main_cn, null);
                // A minimum width far beyond any screen width makes the inflated layout take the
                // full width the dialog window allows.
                layout.setMinimumWidth(10000);

                layout.findViewById(R.id.button_share_weibo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the share before dismissing; both buttons use the content
                        // captured from the caller.
                        sendWeiboMessage(content);
                        dlg.dismiss();
                    }
                });
                layout.findViewById(R.id.button_share_pyq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendWeixinMessage(content);
                        dlg.dismiss();
                    }
                });

                Window w = dlg.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                // The changed attributes are handed to onWindowAttributesChanged below, which puts
                // the dialog on the bottom edge as a sheet.
                lp.x = 0;
                lp.y = -1000;
                lp.gravity = Gravity.BOTTOM;
                dlg.onWindowAttributesChanged(lp);
                // Tapping outside closes the dialog without sharing anything.
                dlg.setCanceledOnTouchOutside(true);
                dlg.setContentView(layout);
                dlg.show();
            }
        });
    }

    public static void sendWeiboMessage(String content) {
        if (mWeiboShareAPI == null) {
            // Created lazily and kept, so later shares and onNewIntent reuse the same registered
            // instance.
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(m_activity, SINA_APP_KEY);
            mWeiboShareAPI.registerApp();
        }

        // If the Weibo client does not support the SDK's API, the user gets an alert and no
        // request is sent.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            // Multi-message sharing needs a newer Weibo client
            if (supportApi >= 10351) {
                sendWeiboMultiMessage(content);
            } else {
                sendWeiboSingleMessage(content);
            }
        } else {
            MyStarVanishHelper.alert(m_activity.getString(R.string.weibosdk_not_support_api_hint));
        }
    }

    public static void onResponse(BaseResponse baseResp) {
        // Only codes 0, 1 and 2 produce an alert, and any other code is ignored; for code 2 the
        // SDK's errMsg follows the failure text after a colon.
        switch (baseResp.errCode) {
        case 0:
            MyStarVanishHelper.alert(m_activity.getString(R.string.share_success));
            break;
        case 1:
            MyStarVanishHelper.alert(m_activity.getString(R.string.share_canceled));
            break;
        case 2:
            MyStarVanishHelper.alert(m_activity.getString(R.string.share_failed)
                    + ":" + baseResp.errMsg);
            break;
        }
    }

    private static void sendWeiboMultiMessage(String content) {
        TextObject textObject = new TextObject();
        // The text is the caller's content, then a fixed download prompt, then the share_url
        // string, with no separator between the content and the prompt.
        textObject.text = content + "点击下载：" + m_activity.getString(R.string.share_url);

        ImageObject imageObject = new ImageObject();
        // The app icon is decoded again on every share and sent next to the text.
        imageObject.setImageObject(BitmapFactory.decodeResource(m_activity.getResources(), R.drawable.icon));

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;

        // The request id is a millisecond timestamp, so two requests in the same millisecond would
        // get the same transaction.
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
    }

    private static void sendWeiboSingleMessage(String content) {
        TextObject textObject = new TextObject();
        textObject.text = content + "点击下载：" + m_activity.getString(R.string.share_url);

        // 初始化从第三方到微博的消息请求
        WeiboMessage weiboMessage = new WeiboMessage();
        // The single-message form carries only the text, with no image, for clients below the
        // multi-message level.
        weiboMessage.mediaObject = textObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }

    // “分享到朋友圈”功能只在微信的版本号 >= TIMELINE_SUPPORTED_VERSION 时被支持
    public static void sendWeixinMessage(String content) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The Weixin message is a link to share_url; the content goes into the title with a fixed
        // suffix, and the icon is sent as PNG thumbnail bytes.
        webpage.webpageUrl = m_activity.getString(R.string.share_url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content + "点我一起玩!";
        Bitmap thumb = BitmapFactory.decodeResource(m_activity.getResources(), R.drawable.icon);
        msg.thumbData = Util.bmpToByteArray(thumb, Bitmap.CompressFormat.PNG, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Example: a client reporting a level at or above TIMELINE_SUPPORTED_VERSION posts to the
        // timeline; a client reporting anything lower gets a chat-session share instead.
        if (MyStarVanish.mWeixinApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        MyStarVanish.mWeixinApi.sendReq(req);
    }

}
