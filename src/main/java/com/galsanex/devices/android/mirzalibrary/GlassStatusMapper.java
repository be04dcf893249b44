/*
 * Converts the parcelled device status into the library's GlassStatus. Each connection state is
 * translated to its GlassStatus counterpart, and the boolean flag is copied unchanged.
 */
package com.galsanex.devices.android.mirzalibrary;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;

final class GlassStatusMapper {
    private GlassStatusMapper() {
    }

    /**
     * A null argument throws NullPointerException at the first getter call.
     */
    public static GlassStatus mapToGlassStatus(ExternalDeviceStatus externalDeviceStatus) {
        GlassStatus.ConnectionState bluetoothStatus = mapConnectionState(externalDeviceStatus.getBluetoothState());
        GlassStatus.ConnectionState wifiStatus = mapConnectionState(externalDeviceStatus.getWifiState());

        return new GlassStatus(bluetoothStatus, wifiStatus, externalDeviceStatus.isSpacesModeEnable());
    }

    /**
     * Starts from UNKNOWN, so ExternalDeviceStatus.State.UNKNOWN, and any constant not listed in
     * the switch, maps to UNKNOWN. A null state throws NullPointerException at the switch.
     */
    private static GlassStatus.ConnectionState mapConnectionState(ExternalDeviceStatus.State state) {
        GlassStatus.ConnectionState result = GlassStatus.ConnectionState.UNKNOWN;
        switch (state) {
            case CONNECTED:
                result = GlassStatus.ConnectionState.CONNECTED;
                break;
            case DISCONNECTED:
                result = GlassStatus.ConnectionState.DISCONNECTED;
                break;
        }
        return result;
    }
}
