/*
 * Holds one touch gesture report as an immutable value: its type, its operation, its x and y
 * coordinates and a movement amount. TouchType and TouchOperation turn integer codes into
 * constants through fromCode, which throws IllegalArgumentException for a code with no match. The
 * constructor does not check that the operation fits the type, so a pairing such as TAP with NEXT
 * is accepted. description reads the enum names, so a null type or operation only fails there,
 * with a NullPointerException.
 */
package com.galsanex.devices.android.mirzalibrary.data;

public class GlassTouchGestureStatus {
    private final TouchType type;
    private final TouchOperation operation;
    private final int xCoordinate;
    private final int yCoordinate;
    private final int movement;

    public GlassTouchGestureStatus(TouchType type, TouchOperation operation, int xCoordinate, int yCoordinate, int movement) {
        this.type = type;
        this.operation = operation;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.movement = movement;
    }

    public TouchType getTouchType() {
        return type;
    }

    public TouchOperation getTouchOperation() {
        return operation;
    }

    public int getXCoordinate() {
        return xCoordinate;
    }

    public int getYCoordinate() {
        return yCoordinate;
    }

    public int getMovement() {
        return movement;
    }

    /**
     * Each field starts on its own line and uses a full-width colon. For example, TAP, SINGLE,
     * (10,20) and 0 give "\nTouchType：TAP\nTouchOperation：SINGLE\nCoordinate：(10,20)\nMovement：0".
     */
    public String description() {
        return "\nTouchType：" + this.type.name() +
                "\nTouchOperation：" + this.operation.name() +
                "\nCoordinate：(" + this.xCoordinate + "," + this.yCoordinate + ")" +
                "\nMovement：" + this.movement;
    }

    public enum TouchType {
        TAP(0x00),
        SWIPE(0x01),
        MOTION(0x02);

        private final int code;

        TouchType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Scans the constants in declaration order and returns the first one whose code matches.
         * For example, fromCode(0x01) returns SWIPE, while fromCode(3) throws
         * IllegalArgumentException.
         */
        public static TouchType fromCode(int code) {
            for (TouchType type : TouchType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }

    /**
     * The group comments show which operations go with which touch type, but nothing enforces
     * that. Codes 0x00 to 0x09 are each used once, so a lookup matches at most one constant.
     */
    public enum TouchOperation {
        // Tap.
        SINGLE(0x00),
        DOUBLE(0x01),
        TRIPLE(0x02),
        LONG_PRESS_INITIAL(0x03),

        // Swipe.
        PREVIOUS(0x04),
        NEXT(0x05),

        // Motion.
        UP(0x06),
        MOVE(0x07),
        DOWN(0x08),
        LONG_PRESS_REPEAT(0x09); // Repeated reports during long press.

        private final int code;

        TouchOperation(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Scans all ten constants in declaration order. For example, fromCode(0x09) returns
         * LONG_PRESS_REPEAT, and any code above 0x09 or below zero throws.
         */
        public static TouchOperation fromCode(int code) {
            for (TouchOperation operation : TouchOperation.values()) {
                if (operation.getCode() == code) {
                    return operation;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }
}
