package com.galsanex.devices.android.mirzalibrary.data;

/**
 * Spaces mode of the glass, decoded from the service's integer code.
 */
public enum SpacesModeStatus {
    OFF(0x00),
    ON(0x01);

    private final int code;

    SpacesModeStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * An unknown code throws IllegalArgumentException rather than returning null.
     */
    public static SpacesModeStatus fromCode(int code) {
        for (SpacesModeStatus value : SpacesModeStatus.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
