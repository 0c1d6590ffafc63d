package com.caldaza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.caldaza.hunter.GameActivity;

import java.util.UUID;

public final class DeviceId {
    public static int maxIdLength = 64;

    // device id, then subscriber id, then a random 16-character id kept for later calls
    public static String getDeviceId() {
        // Needs the phone-state permission for getDeviceId and getSubscriberId.
        TelephonyManager t = (TelephonyManager) GameActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences prefs = GameActivity.getInstance().getSharedPreferences("device", 0);
        String deviceId = t.getDeviceId();
        if (deviceId == null) {
            deviceId = t.getSubscriberId();
        }
        if (deviceId == null) {
            deviceId = prefs.getString("deviceId", null);
        }
        if (deviceId == null) {
            // Made on the first call and saved, so later calls and launches return the same id;
            // cut to the first 16 of the 36 UUID characters.
            deviceId = UUID.randomUUID().toString();
            if(deviceId.length() > 16){
                deviceId = deviceId.substring(0, 16);
            }
            prefs.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }
}
