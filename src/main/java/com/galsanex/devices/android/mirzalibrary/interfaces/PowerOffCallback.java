package com.galsanex.devices.android.mirzalibrary.interfaces;

/**
 * Told when the glass powers off.
 */
public interface PowerOffCallback {
    void onPowerOff();
}
