/*
 * Immutable record of two microphone modes and one mix mode, passed across processes as a
 * Parcelable. Each mode travels as its int code in the order wearing mode, front mode, mix mode,
 * and the Parcel constructor decodes them in that same order with the matching fromCode. The
 * no-argument constructor gives a state with every value OFF. description prints the enum names
 * rather than the codes.
 */
package com.galsanex.devices.android.mirzahome.app.services.external.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalSwitchMicrophoneStatus implements Parcelable {
    private final MicMode wearingMicMode;
    private final MicMode frontMicMode;
    private final MixMode mixMode;

    public enum MicMode {
        OFF(0),
        WEARER(1),
        AMBIENT(2),
        FRONT(3),
        /**
         * The codes are not contiguous: 0 to 3, then 255. fromCode needs an exact match, so any
         * value from 4 to 254 throws instead of mapping to OTHER.
         */
        OTHER(255);

        private final int code;

        MicMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over values(). An unmatched code throws IllegalArgumentException, which
         * aborts unparceling of the whole object.
         */
        public static MicMode fromCode(int code) {
            for (MicMode mode : MicMode.values()) {
                if (mode.getCode() == code) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }
    /**
     * Has its own code space, separate from MicMode. Both use 0 for OFF and 255 for OTHER, but the
     * two are never mixed, because each field is decoded with the fromCode of its own enum.
     */
    public enum MixMode {
        OFF(0),
        ON(1),
        OTHER(255);

        private final int code;

        MixMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static MixMode fromCode(int code) {
            for (MixMode mode : MixMode.values()) {
                if (mode.getCode() == code) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }

    public ExternalSwitchMicrophoneStatus() {
        this.wearingMicMode = MicMode.OFF;
        this.frontMicMode = MicMode.OFF;
        this.mixMode = MixMode.OFF;
    }

    public ExternalSwitchMicrophoneStatus(MicMode wearingMicMode, MicMode frontMicMode, MixMode mixMode) {
        this.wearingMicMode = wearingMicMode;
        this.frontMicMode = frontMicMode;
        this.mixMode = mixMode;
    }

    /**
     * The read order must mirror writeToParcel. The first two ints both decode as MicMode, so
     * swapping them would go unnoticed at runtime.
     */
    protected ExternalSwitchMicrophoneStatus(Parcel inputParcel) {
        wearingMicMode = MicMode.fromCode(inputParcel.readInt());
        frontMicMode = MicMode.fromCode(inputParcel.readInt());
        mixMode = MixMode.fromCode(inputParcel.readInt());
    }

    public static final Creator<ExternalSwitchMicrophoneStatus> CREATOR = new Creator<ExternalSwitchMicrophoneStatus>() {
        @Override
        public ExternalSwitchMicrophoneStatus createFromParcel(Parcel inputParcel) {
            return new ExternalSwitchMicrophoneStatus(inputParcel);
        }

        @Override
        public ExternalSwitchMicrophoneStatus[] newArray(int size) {
            return new ExternalSwitchMicrophoneStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wearingMicMode.getCode());
        dest.writeInt(frontMicMode.getCode());
        dest.writeInt(mixMode.getCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MicMode getWearingMicMode() {
        return wearingMicMode;
    }

    public MicMode getFrontMicMode() {
        return frontMicMode;
    }

    public MixMode getMixMode() {
        return mixMode;
    }

    public String  description(){
        return "\nwearingMicMode：" + wearingMicMode.name() + "\nfrontMicMode：" + frontMicMode.name() + "\nmixMode：" + mixMode.name();
    }

}
