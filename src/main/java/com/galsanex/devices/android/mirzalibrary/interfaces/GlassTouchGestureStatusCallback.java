package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.data.GlassTouchGestureStatus;

/**
 * Receives touch gestures made on the glass.
 */
public interface GlassTouchGestureStatusCallback {
    void onGlassTouchGestureStatusChanged(GlassTouchGestureStatus status);
}
