// Stand-in for TalkingData statistics (com.tendcloud.tenddata): page visits go nowhere here.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
