// Stand-in of the Weibo share SDK: a message of one text, for older Weibo apps.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
