package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.data.ServiceState;

/**
 * Receives the state of the connection to the companion app's service.
 */
public interface ServiceStateCallback {
    void onServiceStateChanged(ServiceState state);
}
