package com.caldaza.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.caldaza.hunter.GameActivity;

import java.util.UUID;

public final class DeviceId {
    public static int maxIdLength = 64;

    // device id, then subscriber id, then a random 16-character id
    public static String getDeviceId() {
        // Needs the phone-state permission for getDeviceId and getSubscriberId.
        TelephonyManager t = (TelephonyManager) GameActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = t.getDeviceId();
        if (deviceId == null) {
            deviceId = t.getSubscriberId();
        }
        if (deviceId == null) {
            // Fresh on every call, so this fallback differs between calls; cut to the first 16 of
            // the 36 UUID characters.
            deviceId = UUID.randomUUID().toString();
            if(deviceId.length() > 16){
                deviceId = deviceId.substring(0, 16);
            }
        }
        return deviceId;
    }
}
