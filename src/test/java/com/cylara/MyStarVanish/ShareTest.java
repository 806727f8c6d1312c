/*
 * Robolectric tests of the game's share sheet. share opens a dialog; tapping a button closes it
 * and starts the target's intent, and the outcome comes back as a toast. The Chinese-locale tests
 * check that Weibo and WeChat sends depend on the installed app's version code, which install sets
 * through the package manager.
 */
package com.cylara.MyStarVanish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static final String CONTENT = "I scored 100! ";

    /** Shares from the game, taps a button of the share sheet, and returns what was handed on. */
    static Intent shareVia(MyStarVanish activity, int button) {
        MyStarVanish.share(CONTENT);
        GameTest.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(button).performClick();
        GameTest.idle();
        assertFalse(sheet.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    static void install(MyStarVanish activity, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void smsSharesContentAndLink() {
        MyStarVanish activity = GameTest.launch();
        Intent sms = shareVia(activity, R.id.button_share_sms);
        // The sheet also offers Twitter and email buttons.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_share_twitter));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_share_email));
        assertEquals(CONTENT + "Download:" + activity.getString(R.string.share_url), sms.getStringExtra("sms_body"));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithNoAppShowsFailureCode() {
        MyStarVanish activity = GameTest.launch();
        // No activity resolves, so the Twitter intent fails and the toast is share_failed followed
        // by the code 404.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(shareVia(activity, R.id.button_share_twitter));
        assertEquals(activity.getString(R.string.share_failed) + 404, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh")
    public void weiboSendsByItsSupportLevelAndAnswersBecomeToasts() {
        MyStarVanish activity = GameTest.launch();
        // An intent carrying no Weibo answer must pass through onNewIntent before any share
        // without failing.
        activity.onNewIntent(new Intent());
        assertNull(shareVia(activity, R.id.button_share_weibo));
        // Without Weibo installed, nothing starts and the unsupported-API hint is toasted.
        assertEquals(activity.getString(R.string.weibosdk_not_support_api_hint), ShadowToast.getTextOfLatestToast());
        String text = CONTENT + "点击下载：" + activity.getString(R.string.share_url);
        // Version code 10351 gets a send with both text and image.
        install(activity, "com.sina.weibo", 10351);
        Intent multi = shareVia(activity, R.id.button_share_weibo);
        assertEquals(text, multi.getStringExtra("text"));
        assertNotNull(multi.getByteArrayExtra("image"));
        // One below, at 10350, only the text is sent.
        install(activity, "com.sina.weibo", 10350);
        Intent single = shareVia(activity, R.id.button_share_weibo);
        assertEquals(text, single.getStringExtra("text"));
        assertNull(single.getByteArrayExtra("image"));
        String[] answers = {activity.getString(R.string.share_success), activity.getString(R.string.share_canceled),
                activity.getString(R.string.share_failed) + ":busy"};
        // errCode 0, 1 and 2 map to the success, canceled and failed toasts; the failed toast
        // appends ':' and errMsg.
        for (int code = 0; code < 3; code++) {
            activity.onNewIntent(new Intent().putExtra("errCode", code).putExtra("errMsg", "busy"));
            GameTest.idle();
            assertEquals(answers[code], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void wechatSharesPageToTimelineOrChatByVersion() {
        MyStarVanish activity = GameTest.launch();
        assertSame(activity, ShareHelperForCn.m_activity);
        // Version 0x21020001 shares to the timeline scene; 0x21020000, one below, falls back to
        // the chat scene.
        install(activity, "com.tencent.mm", 0x21020001);
        Intent timeline = shareVia(activity, R.id.button_share_pyq);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.getIntExtra("scene", -1));
        assertEquals(activity.getString(R.string.share_url), timeline.getStringExtra("webpageUrl"));
        assertEquals(CONTENT + "点我一起玩!", timeline.getStringExtra("title"));
        byte[] thumb = timeline.getByteArrayExtra("thumbData");
        // The thumbnail is scaled to 48 pixels wide.
        assertEquals(48, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        install(activity, "com.tencent.mm", 0x21020000);
        assertEquals(SendMessageToWX.Req.WXSceneSession, shareVia(activity, R.id.button_share_pyq).getIntExtra("scene", -1));
    }
}
