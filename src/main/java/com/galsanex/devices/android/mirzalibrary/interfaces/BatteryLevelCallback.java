/*
 * Reports battery level, either as a plain changed value or wrapped in a Result.
 */
package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;

public interface BatteryLevelCallback {
    default void onBatteryLevelChanged(int batteryLevel) {
    }

    default void onBatteryLevel(Result<Integer> result) {
    }
}
