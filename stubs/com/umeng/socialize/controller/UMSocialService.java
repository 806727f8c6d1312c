// Stand-in of the Umeng social SDK's share controller. postShare hands the content set here, with
// the platform's web site and the image, to the platform's app by an Intent (Twitter to the Twitter
// app, email to a mail app, SMS to the SMS app) and reports 200 once it is handed on, 404 when the
// platform isn't registered or no app takes it.
package com.umeng.socialize.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private final Map<SHARE_MEDIA, String> mWebSites = new EnumMap<>(SHARE_MEDIA.class);
    private String mContent, mWebSite;
    private UMImage mImage;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mContent = content;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        mWebSites.put(platform, url);
    }

    public void setAppWebSite(String url) {
        mWebSite = url;
    }

    public void setShareMedia(UMImage image) {
        mImage = image;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Intent intent = platform == SHARE_MEDIA.TWITTER
                ? new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android")
                : new Intent(Intent.ACTION_SENDTO, Uri.parse(platform == SHARE_MEDIA.SMS ? "smsto:" : "mailto:"));
        intent.putExtra(platform == SHARE_MEDIA.SMS ? "sms_body" : Intent.EXTRA_TEXT, mContent)
                .putExtra("url", mWebSites.getOrDefault(platform, mWebSite));
        if (mImage != null)
            intent.putExtra(Intent.EXTRA_STREAM, mImage.uri);
        int code = 404;
        try {
            if (SocializeConfig.SUPPORTED.contains(platform)) {
                context.startActivity(intent);
                code = 200;
            }
        } catch (ActivityNotFoundException e) {
            // no app takes it
        }
        listener.onComplete(platform, code, mEntity);
    }
}
