/*
 * Receives Spaces Mode status either as a changed status or wrapped in a Result; implementers
 * override only the method they need.
 */
package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;

public interface SpacesModeStatusCallback {
    default void onSpacesModeStatusChanged(SpacesModeStatus status) {
    }

    default void onSpacesModeStatus(Result<SpacesModeStatus> result) {
    }
}
