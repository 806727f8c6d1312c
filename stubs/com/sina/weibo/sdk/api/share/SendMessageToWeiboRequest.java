// Stand-in of the Weibo share SDK: a request that shares a message of one text.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;

    @Override
    void fill(Intent intent) {
        intent.putExtra("text", message.mediaObject.text);
    }
}
