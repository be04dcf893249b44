/*
 * Converts microphone settings between the library's SwitchMicrophoneStatus types and the external
 * service's ExternalSwitchMicrophoneStatus in both directions, passing each mode's numeric code to
 * the other side's fromCode, so both enum sets must share the same codes.
 */
package com.galsanex.devices.android.mirzalibrary;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.SwitchMicrophoneStatus;

/**
 * Handles the mapping between external service and library switch microphone mode data classes.
 */
final class SwitchMicrophoneMapper {
    /**
     * Private so the class is never instantiated and serves only as a holder of static mappers.
     */
    private SwitchMicrophoneMapper() {
    }

    public static ExternalSwitchMicrophoneStatus mapToExternalSwitchMicrophoneStatus(
            SwitchMicrophoneStatus.MicMode wearingMicMode,
            SwitchMicrophoneStatus.MicMode frontMicMode,
            SwitchMicrophoneStatus.MixMode mixMode) {

        // Arguments go in the order wearing, front, mix; swapping the two MicMode values would
        // still compile but exchange the microphones.
        return new ExternalSwitchMicrophoneStatus(
                ExternalSwitchMicrophoneStatus.MicMode.fromCode(wearingMicMode.getCode()),
                ExternalSwitchMicrophoneStatus.MicMode.fromCode(frontMicMode.getCode()),
                ExternalSwitchMicrophoneStatus.MixMode.fromCode(mixMode.getCode())
        );
    }

    public static SwitchMicrophoneStatus mapToSwitchMicrophoneStatus(
            ExternalSwitchMicrophoneStatus exStatus) {
        // Mirrors the forward mapping field by field, so a round trip keeps each mode's code.
        return new SwitchMicrophoneStatus(
                SwitchMicrophoneStatus.MicMode.fromCode(exStatus.getWearingMicMode().getCode()),
                SwitchMicrophoneStatus.MicMode.fromCode(exStatus.getFrontMicMode().getCode()),
                SwitchMicrophoneStatus.MixMode.fromCode(exStatus.getMixMode().getCode())
        );
    }
}
