/*
 * Immutable snapshot of two connection states and a boolean flag, passed between processes through
 * Android's Parcel mechanism. Each State travels as its integer code and is rebuilt with fromCode,
 * so writeToParcel and the Parcel constructor must keep the same order: Bluetooth code, then Wi-Fi
 * code, then the flag. description renders the three values as newline-separated text.
 */
package com.galsanex.devices.android.mirzahome.app.services.external.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalDeviceStatus implements Parcelable {
    private final State bluetoothState;
    private final State wifiState;
    private final boolean isAvailableSpaces;

    public enum State {
        CONNECTED(0),
        DISCONNECTED(1),
        UNKNOWN(2);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Matches the exact code by a linear scan over values(). An int outside 0 to 2, such as 3,
         * throws IllegalArgumentException and does not fall back to UNKNOWN, so the parcel cannot
         * be unpacked.
         */
        public static State fromCode(int code) {
            for (State state : State.values()) {
                if (state.getCode() == code) {
                    return state;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }
    }

    public ExternalDeviceStatus(State bluetoothState, State wifiState, boolean isAvailableSpaces) {
        this.bluetoothState = bluetoothState;
        this.wifiState = wifiState;
        this.isAvailableSpaces = isAvailableSpaces;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Swapping two reads would
     * silently exchange the Bluetooth and Wi-Fi states.
     */
    protected ExternalDeviceStatus(Parcel inputParcel) {
        bluetoothState = State.fromCode(inputParcel.readInt());
        wifiState = State.fromCode(inputParcel.readInt());
        isAvailableSpaces = inputParcel.readBoolean();
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR to rebuild instances
     * and arrays.
     */
    public static final Creator<ExternalDeviceStatus> CREATOR = new Creator<ExternalDeviceStatus>() {
        @Override
        public ExternalDeviceStatus createFromParcel(Parcel inputParcel) {
            return new ExternalDeviceStatus(inputParcel);
        }

        @Override
        public ExternalDeviceStatus[] newArray(int size) {
            return new ExternalDeviceStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bluetoothState.getCode());
        dest.writeInt(wifiState.getCode());
        dest.writeBoolean(isAvailableSpaces);
    }


    public State getBluetoothState() {
        return bluetoothState;
    }

    public State getWifiState() {
        return wifiState;
    }

    /**
     * Returns the isAvailableSpaces field under a different name.
     */
    public boolean isSpacesModeEnable() {
        return isAvailableSpaces;
    }

    public String  description(){
        return "\nBluetooth：" + bluetoothState.name() + "\nWi-Fi：" + wifiState.name() + "\nSpacesMode：" + isAvailableSpaces;
    }

}
