// Stand-in of the Weibo share SDK: the text of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
