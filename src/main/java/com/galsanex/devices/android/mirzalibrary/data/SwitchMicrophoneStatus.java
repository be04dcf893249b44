/*
 * Holds the microphone setup as an immutable value: a mode for the wearing microphone, a mode for
 * the front microphone and a mix switch. MicMode and MixMode map integer codes to constants
 * through fromCode, which throws IllegalArgumentException when no constant matches. The
 * no-argument constructor gives a state where everything is OFF.
 */
package com.galsanex.devices.android.mirzalibrary.data;

public class SwitchMicrophoneStatus {
    private final MicMode wearingMicMode;
    private final MicMode frontMicMode;
    private final MixMode mixMode;

    /**
     * No argument is checked for null. A null only fails later, in description, when name() is
     * called on it.
     */
    public SwitchMicrophoneStatus(MicMode wearingMicMode, MicMode frontMicMode, MixMode mixMode) {
        this.wearingMicMode = wearingMicMode;
        this.frontMicMode = frontMicMode;
        this.mixMode = mixMode;
    }

    /**
     * Default constructor.
     */
    public SwitchMicrophoneStatus() {
        // Setting all three fields to OFF means the default object can always be described without
        // a NullPointerException.
        this.wearingMicMode = MicMode.OFF;
        this.frontMicMode = MicMode.OFF;
        this.mixMode = MixMode.OFF;
    }
    /**
     * Get wearingMicMode.
     *
     * @return wearingMicMode.
     */
    public MicMode getWearingMicMode() {
        return wearingMicMode;
    }

    /**
     * Get frontMicMode.
     *
     * @return frontMicMode.
     */
    public MicMode getFrontMicMode() {
        return frontMicMode;
    }

    /**
     * Get MixMode.
     *
     * @return MixMode.
     */
    public MixMode getMixMode() {
        return mixMode;
    }

    /**
     * Get a description of the SwitchMicrophoneStatus object.
     *
     * @return the description string.
     */
    public String description() {
        // For example, the default object gives
        // "\nwearingMicMode：OFF\nfrontMicMode：OFF\nmixMode：OFF".
        return "\nwearingMicMode：" + this.wearingMicMode.name() +
                "\nfrontMicMode：" + this.frontMicMode.name() +
                "\nmixMode：" + this.mixMode.name();
    }

    /**
     * Both the wearing and front fields use this enum, so either one can hold any of the four
     * modes. For example, fromCode(0x03) returns FRONT.
     */
    public enum MicMode {
        OFF(0x00),
        WEARER(0x01),
        AMBIENT(0x02),
        FRONT(0x03);

        private final int code;

        MicMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static MicMode fromCode(int code) {
            for (MicMode value : MicMode.values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }

    public enum MixMode {
        OFF(0x00),
        ON(0x01);

        private final int code;

        MixMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Only codes 0 and 1 match. For example, fromCode(2) throws IllegalArgumentException.
         */
        public static MixMode fromCode(int code) {
            for (MixMode value : MixMode.values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }
}
