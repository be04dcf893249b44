/*
 * Single-method callback that receives the SwitchMicrophoneStatus Result of switchMicrophoneAsync;
 * a method reference such as future::complete can serve as it, as MirzaLibraryTest shows.
 */
package com.galsanex.devices.android.mirzalibrary.interfaces;

import com.galsanex.devices.android.mirzalibrary.Result;
import com.galsanex.devices.android.mirzalibrary.data.SwitchMicrophoneStatus;

/**
 * Receives the result of switchMicrophoneAsync.
 */
public interface SwitchMicrophoneChangeRequestCallback {
    void onSwitchMicrophoneChangeResult(Result<SwitchMicrophoneStatus> result);
}
