/*
 * Keeps at most one listener for each kind of device event and forwards events to whichever
 * listener is currently set. A setter replaces the previous listener, and each notify method
 * checks for null and then calls the listener directly on the caller's thread. When nothing is
 * registered the event is simply dropped. clearCallbacks resets every slot at once, after which
 * all notify methods do nothing until listeners are set again.
 */
package com.galsanex.devices.android.mirzalibrary;

import com.galsanex.devices.android.mirzalibrary.data.DisplayStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassTouchGestureStatus;
import com.galsanex.devices.android.mirzalibrary.data.ServiceState;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;
import com.galsanex.devices.android.mirzalibrary.interfaces.BatteryLevelCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.DisplayStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.GlassStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.GlassTouchGestureStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.PowerOffCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.ServiceStateCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SpacesModeChangeRequestCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SpacesModeStatusCallback;

class CallbackManager {
    /**
     * Each slot holds a single reference, so when two parties register for the same event, only
     * the later one receives it.
     */
    private ServiceStateCallback mServiceCallback;
    private BatteryLevelCallback mBatteryLevelCallback;
    private GlassStatusCallback mGlassStatusCallback;
    private SpacesModeStatusCallback mSpacesModeStatusCallback;
    private SpacesModeChangeRequestCallback mSpaceModeChangeRequestCallback;
    private DisplayStatusCallback mDisplayStatusCallback;
    private PowerOffCallback mPowerOffCallback;
    private GlassTouchGestureStatusCallback mGlassTouchGestureStatusCallback;

    public CallbackManager() {
    }

    /**
     * Passing null unregisters, because the matching notify method skips a null listener.
     */
    public void setServiceStateCallback(ServiceStateCallback callback) {
        mServiceCallback = callback;
    }

    public void setBatteryLevelCallback(BatteryLevelCallback callback) {
        mBatteryLevelCallback = callback;
    }

    public void setGlassStatusCallback(GlassStatusCallback callback) {
        mGlassStatusCallback = callback;
    }

    public void setSpacesModeStatusCallback(SpacesModeStatusCallback callback) {
        mSpacesModeStatusCallback = callback;
    }

    public void setSpaceModeChangeRequestCallback(SpacesModeChangeRequestCallback callback) {
        mSpaceModeChangeRequestCallback = callback;
    }

    public void setDisplayStatusCallback(DisplayStatusCallback callback) {
        mDisplayStatusCallback = callback;
    }

    public void setPowerOffCallback(PowerOffCallback callback) {
        mPowerOffCallback = callback;
    }

    public void setGlassTouchGestureStatusCallback(GlassTouchGestureStatusCallback callback) {
        mGlassTouchGestureStatusCallback = callback;
    }

    /**
     * Runs the listener synchronously. Any exception it throws propagates to whoever called
     * notifyServiceState.
     */
    public void notifyServiceState(ServiceState state) {
        if (mServiceCallback != null) {
            mServiceCallback.onServiceStateChanged(state);
        }
    }

    public void notifyBatteryLevel(int level) {
        if (mBatteryLevelCallback != null) {
            mBatteryLevelCallback.onBatteryLevelChanged(level);
        }
    }

    public void notifyGlassStatus(GlassStatus glassStatus) {
        if (mGlassStatusCallback != null) {
            mGlassStatusCallback.onGlassStatusChanged(glassStatus);
        }
    }

    public void notifySpacesModeStatus(SpacesModeStatus spacesModeStatus) {
        if (mSpacesModeStatusCallback != null) {
            mSpacesModeStatusCallback.onSpacesModeStatusChanged(spacesModeStatus);
        }
    }

    /**
     * Passes the result object through unchanged; no unpacking or mapping happens here.
     */
    public void notifySpacesModeChangeResult(Result<Integer> result) {
        if (mSpaceModeChangeRequestCallback != null) {
            mSpaceModeChangeRequestCallback.onSpacesModeChangeResult(result);
        }
    }

    public void notifyDisplayStatus(DisplayStatus displayStatus) {
        if (mDisplayStatusCallback != null) {
            mDisplayStatusCallback.onDisplayStatusChanged(displayStatus);
        }
    }

    /**
     * Carries no payload; the listener is only told that the event happened.
     */
    public void notifyPowerOff() {
        if (mPowerOffCallback != null) {
            mPowerOffCallback.onPowerOff();
        }
    }

    public void notifyGlassTouchGestureStatus(GlassTouchGestureStatus glassTouchGestureStatus) {
        if (mGlassTouchGestureStatusCallback != null) {
            mGlassTouchGestureStatusCallback.onGlassTouchGestureStatusChanged(glassTouchGestureStatus);
        }
    }

    /**
     * Resets all eight slots. A notify call made afterwards returns without doing anything.
     */
    public void clearCallbacks() {
        mServiceCallback = null;
        mBatteryLevelCallback = null;
        mGlassStatusCallback = null;
        mSpacesModeStatusCallback = null;
        mSpaceModeChangeRequestCallback = null;
        mDisplayStatusCallback = null;
        mPowerOffCallback = null;
        mGlassTouchGestureStatusCallback = null;
    }
}
