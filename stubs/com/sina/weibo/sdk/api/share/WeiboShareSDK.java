// Stand-in of the Weibo share SDK. The Weibo app is another program on the device: it is found
// through the PackageManager, its version code is its support level (0 when not installed), each
// request goes to it by an Intent carrying its fields, and its answer comes back as an Intent with
// errCode and errMsg.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WeiboShareSDK {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public void registerApp() {
                context.sendBroadcast(new Intent("com.sina.weibo.sdk.REGISTER").setPackage(WEIBO_PACKAGE).putExtra("appKey", appKey));
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() > 0;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public void sendRequest(BaseRequest request) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey).putExtra("transaction", request.transaction);
                request.fill(intent);
                context.startActivity(intent);
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (!intent.hasExtra("errCode"))
                    return false;
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("errCode", 2);
                response.errMsg = intent.getStringExtra("errMsg");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
