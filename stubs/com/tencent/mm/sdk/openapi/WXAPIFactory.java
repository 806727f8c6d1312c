// Stand-in of the WeChat SDK. The WeChat app is another program on the device: it is found through
// the PackageManager, its version code is its support level (0 when not installed), and each
// request goes to it by an Intent carrying its fields.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public void registerApp(String id) {
                context.sendBroadcast(new Intent("com.tencent.mm.sdk.REGISTER").setPackage(WECHAT_PACKAGE).putExtra("appId", id));
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public void sendReq(SendMessageToWX.Req req) {
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtra("appId", appId).putExtra("transaction", req.transaction).putExtra("scene", req.scene)
                        .putExtra("title", req.message.title).putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
                        .putExtra("thumbData", req.message.thumbData));
            }
        };
    }
}
