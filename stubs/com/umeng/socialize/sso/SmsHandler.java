// Stand-in of the Umeng social SDK: registers SMS as a share target.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class SmsHandler {
    public void addToSocialSDK() {
        SocializeConfig.SUPPORTED.add(SHARE_MEDIA.SMS);
    }
}
