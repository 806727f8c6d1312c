// Stand-in of the Weibo share SDK: a request that shares a message of a text and an image.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;

    @Override
    void fill(Intent intent) {
        intent.putExtra("text", multiMessage.textObject.text).putExtra("image", multiMessage.imageObject.imageData);
    }
}
