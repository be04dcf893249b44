/*
 * Single-method callback that receives the Result of getChargeStatusAsync, so a lambda or a method
 * reference can implement it.
 */
package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;
import com.galsanex.devices.android.mirzalibrary.data.ChargeStatus;

/**
 * Receives the result of getChargeStatusAsync.
 */
public interface ChargeStatusCallback {
    void onChargeStatus(Result<ChargeStatus> result);
}
