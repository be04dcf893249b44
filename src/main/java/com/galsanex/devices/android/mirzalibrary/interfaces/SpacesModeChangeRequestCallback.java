package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;

/**
 * Receives the result of a request to turn spaces mode on or off.
 */
public interface SpacesModeChangeRequestCallback {
    void onSpacesModeChangeResult(Result<Integer> result);
}
