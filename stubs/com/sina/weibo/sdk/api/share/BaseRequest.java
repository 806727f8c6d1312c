// Stand-in of the Weibo share SDK: a request to the Weibo app, which puts its fields on the Intent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public abstract class BaseRequest {
    public String transaction;

    abstract void fill(Intent intent);
}
