package com.galsanex.devices.android.mirzalibrary.data;

/**
 * States of the connection to the companion app's service, as sent to ServiceStateCallback.
 */
public enum ServiceState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    CONNECTION_ERROR,
    VERSION_INCONSISTENT
}
