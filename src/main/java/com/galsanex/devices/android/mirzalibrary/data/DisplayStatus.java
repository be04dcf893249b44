package com.galsanex.devices.android.mirzalibrary.data;

/**
 * Display state of the glass, decoded from the service's integer code.
 */
public enum DisplayStatus {
    OFF(0x00),
    ON(0x01);

    private final int code;

    DisplayStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * An unknown code throws IllegalArgumentException rather than returning null.
     */
    public static DisplayStatus fromCode(int code) {
        for (DisplayStatus value : DisplayStatus.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
