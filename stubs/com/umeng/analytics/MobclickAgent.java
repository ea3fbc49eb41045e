// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry here): events
// are kept in memory once the SDK is initialised, as the real one queues them for upload.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        if (UMConfigure.isInit()) {
            EVENTS.add(eventId);
        }
    }
}
