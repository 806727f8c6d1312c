// Stand-in of the WeChat SDK: the API that WXAPIFactory creates.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    void registerApp(String appId);

    int getWXAppSupportAPI();

    void sendReq(SendMessageToWX.Req req);
}
