package com.galsanex.devices.android.mirzalibrary.data;

/**
 * Charge state of the glass, decoded from the service's integer code.
 */
public enum ChargeStatus {
    NOT_CHARGING(0x00),
    CHARGING(0x01);

    private final int code;

    ChargeStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * An unknown code throws IllegalArgumentException rather than returning null.
     */
    public static ChargeStatus fromCode(int code) {
        for (ChargeStatus value : ChargeStatus.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown code: " + code);
    }
}
