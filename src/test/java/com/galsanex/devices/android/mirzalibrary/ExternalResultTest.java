/*
 * Checks ResultHandler.handleExternalResult, which turns the service's ExternalResult into a
 * library Result, and checks that ExternalResult and the data it carries come back intact from a
 * Parcel. Robolectric supplies a working Parcel, so the round trip runs as it would between
 * processes.
 */
package com.galsanex.devices.android.mirzalibrary;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the service's replies cross the process boundary and become the library's results.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalResultTest {

    /**
     * An ExternalResult.success(null) stays a success; neither the data nor an error message is
     * invented.
     */
    @Test
    public void successWithNeitherDataNorMessageIsEmpty() {
        Result<String> result =
                ResultHandler.handleExternalResult(ExternalResult.success(null), String.class);
        assertTrue(result.isSuccess());
        assertNull(result.getData());
        assertNull(result.getErrorMessage());
    }

    /**
     * Any external state other than success that is not mapped to something more specific comes
     * out as UNKNOWN.
     */
    @Test
    public void otherExternalStatesBecomeUnknown() {
        Result<Integer> result = ResultHandler.handleExternalResult(
                ExternalResult.unexpectedError("broken"), Integer.class);
        assertEquals(Result.State.UNKNOWN, result.getState());
        // The error text given to unexpectedError passes through unchanged.
        assertEquals("broken", result.getErrorMessage());

        result = ResultHandler.handleExternalResult(ExternalResult.failure(3), Integer.class);
        assertEquals(Result.State.UNKNOWN, result.getState());
        // The argument given to failure does not appear as the result's data.
        assertNull(result.getData());
    }

    /**
     * A success whose integer is no SpacesModeStatus code (only 0 and 1 are) makes fromCode throw,
     * and handleExternalResult lets the exception out; MirzaLibraryTest shows the library turning
     * the same case into UNEXPECTED_RESPONSE_DATA.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anUnknownCodeIsRejected() {
        ResultHandler.handleExternalResult(ExternalResult.success(5), SpacesModeStatus.class);
    }

    @Test
    public void resultsAndTheirDataSurviveAParcel() {
        ExternalResult<?> result = roundTrip(ExternalResult.success(new ExternalDeviceStatus(
                ExternalDeviceStatus.State.DISCONNECTED, ExternalDeviceStatus.State.UNKNOWN, true)));
        ExternalDeviceStatus status = (ExternalDeviceStatus) result.getData();
        assertEquals(ExternalResult.State.SUCCESS, result.getState());
        assertEquals(ExternalDeviceStatus.State.DISCONNECTED, status.getBluetoothState());
        assertEquals(ExternalDeviceStatus.State.UNKNOWN, status.getWifiState());
        assertTrue(status.isSpacesModeEnable());

        // The constructor lets a non-success state carry both data and a message, and all three
        // must survive the parcel.
        result = roundTrip(new ExternalResult<>(ExternalResult.State.TIMEOUT,
                new ExternalSwitchMicrophoneStatus(ExternalSwitchMicrophoneStatus.MicMode.WEARER,
                        ExternalSwitchMicrophoneStatus.MicMode.OTHER,
                        ExternalSwitchMicrophoneStatus.MixMode.ON), "late"));
        ExternalSwitchMicrophoneStatus microphone = (ExternalSwitchMicrophoneStatus) result.getData();
        assertEquals(ExternalResult.State.TIMEOUT, result.getState());
        assertEquals("late", result.getErrorMessage());
        assertEquals(ExternalSwitchMicrophoneStatus.MicMode.WEARER, microphone.getWearingMicMode());
        assertEquals(ExternalSwitchMicrophoneStatus.MicMode.OTHER, microphone.getFrontMicMode());
        assertEquals(ExternalSwitchMicrophoneStatus.MixMode.ON, microphone.getMixMode());
    }

    private static ExternalResult<?> roundTrip(ExternalResult<?> result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without this rewind createFromParcel
        // would read nothing back.
        parcel.setDataPosition(0);
        return ExternalResult.CREATOR.createFromParcel(parcel);
    }
}
