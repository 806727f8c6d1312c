// Stand-in of the Weibo share SDK: the Weibo app's answer, 0 success, 1 canceled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
