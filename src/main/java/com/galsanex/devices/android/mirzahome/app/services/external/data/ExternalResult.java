/*
 * Generic outcome of an operation: a State, an optional payload and an optional message, passed
 * across processes as a Parcelable. The static factories fix which of the three slots are filled
 * for each state; every factory except the two success overloads and failure(T) leaves data null.
 * Parceling writes the state code, then the payload through Parcel.writeValue, then the message,
 * and the Parcel constructor reads them back in that order.
 */
package com.galsanex.devices.android.mirzahome.app.services.external.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalResult<T> implements Parcelable {
    private final State state;
    private final T data;
    private final String errorMessage;

    public enum State {
        SUCCESS(0),
        FAILURE(1),
        TIMEOUT(2),
        UNEXPECTED_ERROR(3),
        UNKNOWN(4);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * An int with no matching code, for example 5, throws IllegalArgumentException.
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

    public ExternalResult(State state, T data, String errorMessage) {
        this.state = state;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    protected ExternalResult(Parcel inputParcel) {
        state = ExternalResult.State.fromCode(inputParcel.readInt());
        // The payload is read back with the thread's context class loader, which resolves the
        // payload's class. The cast is unchecked, so a payload of the wrong type fails later, with
        // a ClassCastException where getData's result is used.
        data = (T) inputParcel.readValue(Thread.currentThread().getContextClassLoader());
        errorMessage = inputParcel.readString();
    }

    /**
     * Typed with a wildcard because the type argument is erased and is not written to the parcel.
     */
    public static final Creator<ExternalResult<?>> CREATOR = new Creator<ExternalResult<?>>() {
        @Override
        public ExternalResult<?> createFromParcel(Parcel inputParcel) {
            return new ExternalResult<>(inputParcel);
        }

        @Override
        public ExternalResult<?>[] newArray(int size) {
            return new ExternalResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state.getCode());
        dest.writeValue(data);
        dest.writeString(errorMessage);
    }

    public State getState() {
        return state;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static <T> ExternalResult<T> success(T data) {
        return new ExternalResult<>(State.SUCCESS, data, null);
    }

    /**
     * Puts the text in the errorMessage slot and leaves data null. A String argument chooses this
     * overload over success(T), so success("ok") stores "ok" as the message, not as data.
     */
    public static <T> ExternalResult<T> success(String message) {
        return new ExternalResult<>(State.SUCCESS, null, message);
    }

    public static <T> ExternalResult<T> failure(T data) {
        return new ExternalResult<>(State.FAILURE, data, null);
    }

    public static <T> ExternalResult<T> failure() {
        return new ExternalResult<>(State.FAILURE, null, null);
    }

    public static <T> ExternalResult<T> timeout() {
        return new ExternalResult<>(State.TIMEOUT, null, null);
    }

    /**
     * Together with success(String), the only factory that fills the message slot.
     */
    public static <T> ExternalResult<T> unexpectedError(String errorMessage) {
        return new ExternalResult<>(State.UNEXPECTED_ERROR, null, errorMessage);
    }

    public static <T> ExternalResult<T> unknown() {
        return new ExternalResult<>(State.UNKNOWN, null, null);
    }
}
