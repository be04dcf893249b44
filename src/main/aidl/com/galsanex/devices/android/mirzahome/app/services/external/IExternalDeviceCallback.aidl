package com.galsanex.devices.android.mirzahome.app.services.external;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;

/**
 * Events that the companion app's service pushes to the library.
 */
interface IExternalDeviceCallback {
    void onBatteryLevel(int percentage);
    void onDeviceStatus(in ExternalDeviceStatus statusData);
    void onGlassSwitchMode(int glassMode);
    void onDisplayStatus(int code);
    void onPowerOff();
    void onGlassTouchGesture(in int[] glassTouchGesture);
}
