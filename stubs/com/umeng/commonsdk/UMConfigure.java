// Stand-in for the Umeng analytics SDK's UMConfigure (not served by any registry here): records
// the app key and channel of the init the app makes after the user's consent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
