// Stand-in of the Weibo share SDK: the share API that WeiboShareSDK creates.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    void registerApp();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    void sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
