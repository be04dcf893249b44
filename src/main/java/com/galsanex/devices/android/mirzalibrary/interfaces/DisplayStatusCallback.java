package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.data.DisplayStatus;

/**
 * Receives display status changes pushed by the glass.
 */
public interface DisplayStatusCallback {
    void onDisplayStatusChanged(DisplayStatus status);
}
