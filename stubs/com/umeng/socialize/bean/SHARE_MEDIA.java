// Stand-in of the Umeng social SDK: the platforms the game shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TWITTER, EMAIL, SMS
}
