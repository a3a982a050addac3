/*
 * Returns the phone's current mobile network type as a TelephonyManager NETWORK_TYPE_ constant; on
 * newer Android versions this needs READ_PHONE_STATE.
 */
package com.ixnera.carsys;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LocationServiceUtils {
    //手机网络类型，没有时为0（NETWORK_TYPE_UNKNOWN）
    public static int getNetworkState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkType();
    }
}
