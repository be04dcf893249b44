/*
 * Receives glass status either as a changed GlassStatus or wrapped in a Result; both methods do
 * nothing by default.
 */
package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;

public interface GlassStatusCallback {
    default void onGlassStatusChanged(GlassStatus status) {
    }

    default void onGlassStatus(Result<GlassStatus> result) {
    }
}
