/*
 * STAND-IN, for tests only: not the companion app's real service. The companion app and the glasses
 * behind it are a host program and a device that this project does not rebuild; this class plays
 * both, keeping a simulated glass, answering every service call from its state, and pushing events
 * to the registered IExternalDeviceCallback when a test changes that state.
 */
package com.galsanex.devices.android.mirzahome.app.services.external;

import android.os.RemoteException;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;

/**
 * Service calls answer with an ExternalResult built from the fields, and spacesModeOn and
 * spacesModeOff go through setSpacesMode, so a registered callback hears onGlassSwitchMode before
 * the result returns. Test setters for battery, device status, spaces mode, display, power-off and
 * touch push to the most recently registered callback, and are skipped when none is set.
 * setPaired, setConnected, setAcceptedVersion and setChargeStatus change state without pushing
 * anything. touch sends its five values as one array in the order type, operation, x, y, movement.
 */
public class ExternalDeviceService extends IExternalDeviceService.Stub {
    public static final int SPACES_MODE_OFF = 0;
    public static final int SPACES_MODE_ON = 1;

    private IExternalDeviceCallback mCallback;
    private boolean mPaired = true;
    private boolean mConnected = true;
    private ExternalDeviceStatus.State mBluetoothState = ExternalDeviceStatus.State.CONNECTED;
    private ExternalDeviceStatus.State mWifiState = ExternalDeviceStatus.State.CONNECTED;
    private boolean mSpacesModeAvailable = true;
    private int mBatteryLevel = 100;
    private int mChargeStatus;
    private int mSpacesMode = SPACES_MODE_OFF;
    private ExternalSwitchMicrophoneStatus mMicrophone = new ExternalSwitchMicrophoneStatus();
    private String mAcceptedVersion = "1.0.0";

    // region Service calls, answered from the simulated glass

    @Override
    public void registerCallback(IExternalDeviceCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean isDeviceConnected() {
        return mConnected;
    }

    @Override
    public boolean isDevicePaired() {
        return mPaired;
    }

    @Override
    public ExternalResult checkVersionConsistency(String version) {
        return mAcceptedVersion.equals(version)
                ? ExternalResult.success(version) : ExternalResult.failure();
    }

    @Override
    public ExternalResult getBatteryLevel() {
        return ExternalResult.success(mBatteryLevel);
    }

    @Override
    public ExternalResult getDeviceStatus() {
        return ExternalResult.success(
                new ExternalDeviceStatus(mBluetoothState, mWifiState, mSpacesModeAvailable));
    }

    @Override
    public ExternalResult getChargeStatus() {
        return ExternalResult.success(mChargeStatus);
    }

    @Override
    public ExternalResult getSpacesModeStatus() {
        return ExternalResult.success(mSpacesMode);
    }

    @Override
    public ExternalResult spacesModeOn() throws RemoteException {
        setSpacesMode(SPACES_MODE_ON);
        return ExternalResult.success(mSpacesMode);
    }

    @Override
    public ExternalResult spacesModeOff() throws RemoteException {
        setSpacesMode(SPACES_MODE_OFF);
        return ExternalResult.success(mSpacesMode);
    }

    @Override
    public ExternalResult switchMicrophone(ExternalSwitchMicrophoneStatus changeStatus) {
        mMicrophone = changeStatus;
        return ExternalResult.success(mMicrophone);
    }

    // endregion

    // region The simulated glass, changed by tests; changes are pushed as the glasses would

    public void setPaired(boolean paired) {
        mPaired = paired;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public void setAcceptedVersion(String version) {
        mAcceptedVersion = version;
    }

    public void setChargeStatus(int code) {
        mChargeStatus = code;
    }

    public void setBatteryLevel(int percentage) throws RemoteException {
        mBatteryLevel = percentage;
        if (mCallback != null) {
            mCallback.onBatteryLevel(percentage);
        }
    }

    public void setDeviceStatus(ExternalDeviceStatus.State bluetoothState,
            ExternalDeviceStatus.State wifiState, boolean spacesModeAvailable) throws RemoteException {
        mBluetoothState = bluetoothState;
        mWifiState = wifiState;
        mSpacesModeAvailable = spacesModeAvailable;
        if (mCallback != null) {
            mCallback.onDeviceStatus(
                    new ExternalDeviceStatus(bluetoothState, wifiState, spacesModeAvailable));
        }
    }

    public void setSpacesMode(int glassMode) throws RemoteException {
        mSpacesMode = glassMode;
        if (mCallback != null) {
            mCallback.onGlassSwitchMode(glassMode);
        }
    }

    public void setDisplayStatus(int code) throws RemoteException {
        if (mCallback != null) {
            mCallback.onDisplayStatus(code);
        }
    }

    public void powerOff() throws RemoteException {
        mConnected = false;
        if (mCallback != null) {
            mCallback.onPowerOff();
        }
    }

    public void touch(int type, int operation, int x, int y, int movement) throws RemoteException {
        if (mCallback != null) {
            mCallback.onGlassTouchGesture(new int[] {type, operation, x, y, movement});
        }
    }

    // endregion
}
