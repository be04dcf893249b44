package com.galsanex.devices.android.mirzalibrary.data;

/**
 * Immutable snapshot. Nothing here checks the states for null; description() needs both to be
 * non-null.
 */
public class GlassStatus {
    private final ConnectionState bluetoothState;
    private final ConnectionState wifiState;
    private final boolean isAvailableSpaces;

    public GlassStatus(ConnectionState bluetoothState, ConnectionState wifiState, boolean isSpacesAvailable) {
        this.bluetoothState = bluetoothState;
        this.wifiState = wifiState;
        this.isAvailableSpaces = isSpacesAvailable;
    }

    /**
     * Get bluetooth state.
     *
     * @return bluetooth state.
     */
    public ConnectionState getBluetoothState() {
        return bluetoothState;
    }

    /**
     * Get Wi-Fi state.
     *
     * @return Wi-Fi state.
     */
    public ConnectionState getWifiState() {
        return wifiState;
    }

    /**
     * Is Spaces Mode Available or not.
     *
     * @return true if Spaces Mode is available; false otherwise.
     */
    public boolean isSpacesAvailable() {
        return isAvailableSpaces;
    }

    /**
     * Get a description of the GlassStatus object.
     *
     * @return the description string.
     */
    public String description() {
        // name() is called on both states, so a null state passed to the constructor throws
        // NullPointerException here.
        return "\nBluetooth：" + this.bluetoothState.name() +
                "\nWi-Fi：" + this.wifiState.name() +
                "\nSpaces Mode Available：" + this.isAvailableSpaces;
    }

    /**
     * Codes 0x00 to 0x02 are distinct, one per state.
     */
    public enum ConnectionState {
        CONNECTED(0x00),
        DISCONNECTED(0x01),
        UNKNOWN(0x02);

        private final int code;

        ConnectionState(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
