// Stand-in of the Umeng social SDK: the platforms registered with the SDK, which alone postShare
// reaches.
package com.umeng.socialize.bean;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {

    public static final Set<SHARE_MEDIA> SUPPORTED = EnumSet.noneOf(SHARE_MEDIA.class);

    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String descriptor, boolean support) {
        if (support)
            SUPPORTED.add(platform);
        else
            SUPPORTED.remove(platform);
    }
}
