package com.galsanex.devices.android.mirzalibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galsanex.devices.android.mirzahome.app.services.external.IExternalDeviceCallback;
import com.galsanex.devices.android.mirzahome.app.services.external.IExternalDeviceService;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.DisplayStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassTouchGestureStatus;
import com.galsanex.devices.android.mirzalibrary.data.ServiceState;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;

/**
 * Manages the connection and communication with the MirzaHome service.
 *
 * <p>
 * The class handles binding to the external service and manages the lifecycle
 * of the connection. It ensures that the service is properly connected before
 * interacting with it and provides mechanisms to notify when the service is
 * ready or disconnected.
 * </p>
 */
class ServiceManager {

    private static final String MIRZA_SERVICE_INTENT =
            "com.galsanex.devices.android.mirzahome.app.action.ExternalDeviceService";
    private static final String MIRZA_SERVICE_PACKAGE = "com.galsanex.devices.android.mirzahome";

    private final MirzaLibrary mLibrary;
    private final LibraryLog mLog;
    private final CallbackManager mCallbackManager;

    public ServiceManager(MirzaLibrary library, LibraryLog logger, CallbackManager callbackManager) {
        this.mLibrary = library;
        this.mLog = logger;
        this.mCallbackManager = callbackManager;
    }

    private IExternalDeviceService mService;
    private boolean isBound;
    private boolean isNotVersionConsistent;

    /**
     * Handles callbacks and responses from the external service.
     *
     * <p>
     * After the service is connected, the library will verify that the MiRZA
     * service package and library are at a compatible version. Further use of the
     * library will not be allowed if the versions are not compatible.
     * </p>
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface wraps the binder in a proxy, so every later mService call crosses
            // processes and can throw RemoteException.
            mService = IExternalDeviceService.Stub.asInterface(service);
            isBound = true;

            // CONNECTED is announced before the version check, so a listener may see CONNECTED
            // followed at once by VERSION_INCONSISTENT.
            notifyServiceState(ServiceState.CONNECTED);
            mLog.debug("Service connected");

            // The version check runs before the callback is registered. If it throws, the callback
            // is never registered and the state becomes CONNECTION_ERROR, while isBound stays
            // true.
            try {
                checkVersionConsistency();
                mService.registerCallback(callback);
            } catch (RemoteException e) {
                mLog.error("Failed to register callback", e);
                notifyServiceState(ServiceState.CONNECTION_ERROR);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this only when the service's process is lost, not after unbindService.
            // The binding remains, so isBound stays true for unbindService, and onServiceConnected
            // may run again and repeat the version check.
            mService = null;

            notifyServiceState(ServiceState.DISCONNECTED);
            mLog.debug("Service disconnected");
        }
    };

    /**
     * Callback interface for receiving updates from the MirzaHome service.
     */
    private final IExternalDeviceCallback.Stub callback = new IExternalDeviceCallback.Stub() {
        // Each callback below first requires mCallbackManager. While the version check has failed,
        // it drops the event and only logs it, so listeners never receive data from an
        // incompatible service.
        @Override
        public void onBatteryLevel(int percentage) throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onBatteryLevel: Not version consistency.");
                return;
            }

            mCallbackManager.notifyBatteryLevel(percentage);

            mLog.debug("onBatteryLevel: " + percentage);
        }

        @Override
        public void onDeviceStatus(ExternalDeviceStatus statusData) throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onDeviceStatus: Not version consistency.");
                return;
            }

            mCallbackManager.notifyGlassStatus(GlassStatusMapper.mapToGlassStatus(statusData));

            mLog.debug("onDeviceStatus: " + statusData.description());
        }

        @Override
        public void onGlassSwitchMode(int glassMode) throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onGlassSwitchMode: Not version consistency.");
                return;
            }

            // An unknown mode code is logged and not forwarded to listeners.
            try {
                SpacesModeStatus status = SpacesModeStatus.fromCode(glassMode);
                mCallbackManager.notifySpacesModeStatus(status);
                mLog.debug("onGlassSwitchMode: Spaces Mode Status " + status.name());
            } catch (IllegalArgumentException exception) {
                mLog.error("onGlassSwitchMode: unexpected response ", exception);
            }

        }

        @Override
        public void onDisplayStatus(int code) throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onDisplayStatus: Not version consistency.");
                return;
            }
            try {
                // An unknown display code is logged and not forwarded to listeners.
                DisplayStatus status = DisplayStatus.fromCode(code);
                mCallbackManager.notifyDisplayStatus(status);
                mLog.debug("onDisplayStatus: " + status.name());
            } catch (IllegalArgumentException exception) {
                mLog.error("onDisplayStatus: unexpected response ", exception);
            }
        }

        @Override
        public void onPowerOff() throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onPowerOff: Not version consistency.");
                return;
            }

            mCallbackManager.notifyPowerOff();

            mLog.debug("onPowerOff");
        }

        @Override
        public void onGlassTouchGesture(int[] glassTouchGesture) throws RemoteException {
            if (mCallbackManager == null) {
                throw new RemoteException("Invalid CallbackManager.");
            }
            if (isNotVersionConsistent) {
                mLog.debug("onGlassTouchGesture: Not version consistency.");
                return;
            }
            // The expected array layout is [touch type, operation, x, y, movement]. Only the first
            // five entries are read.
            int touchType = glassTouchGesture[0];
            int touchOperation = glassTouchGesture[1];
            int xCoordinate = glassTouchGesture[2];
            int yCoordinate = glassTouchGesture[3];
            int movement = glassTouchGesture[4];

            // A type or operation code that fromCode rejects is logged, and the event is dropped
            // rather than passed on.
            try {
                GlassTouchGestureStatus status = new GlassTouchGestureStatus(
                        GlassTouchGestureStatus.TouchType.fromCode(touchType),
                        GlassTouchGestureStatus.TouchOperation.fromCode(touchOperation),
                        xCoordinate,
                        yCoordinate,
                        movement);
                mCallbackManager.notifyGlassTouchGestureStatus(status);
                mLog.debug("onGlassTouchGesture: " + status.description());
            } catch (IllegalArgumentException exception) {
                mLog.error("onGlassTouchGesture: unexpected response ", exception);
            }
        }

    };

    /**
     * Initiates binding to the MirzaHome service.
     *
     * <p>
     * If the service cannot be bound, a connection error state is notified
     * through the callback manager.
     * </p>
     */
    public void bindService(Activity activity) {

        // CONNECTING is sent before the bind attempt, so listeners always see it before CONNECTED
        // or CONNECTION_ERROR.
        notifyServiceState(ServiceState.CONNECTING);

        // setPackage makes the intent explicit, which Android requires for bindService since 5.0.
        // An implicit intent would make the bind call throw.
        Intent intent = new Intent(MIRZA_SERVICE_INTENT);
        intent.setPackage(MIRZA_SERVICE_PACKAGE);
        boolean serviceBinding = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        mLog.debug(String.format("MiRZA Service binding attempt: %b", serviceBinding));

        // A false return means the system found no matching service or refused the bind.
        // onServiceConnected will not run for this attempt.
        if (!serviceBinding) {
            notifyServiceState(ServiceState.CONNECTION_ERROR);
            mLog.error("Failed to bind MiRZA service", null);
        }
    }

    /**
     * Unbinds from the MirzaHome service.
     *
     * <p>
     * This method should be called when the application no longer needs to
     * interact with the service.
     * </p>
     */
    public void unbindService(Activity activity) {
        // An explicit unbind does not trigger onServiceDisconnected, so isBound is cleared here.
        // Calling this again while unbound does nothing.
        if (isBound) {
            notifyServiceState(ServiceState.DISCONNECTING);
            activity.unbindService(connection);
            isBound = false;
        }
    }

    /**
     * Checks if the MirzaHome service is bound. The binding stays while its process is lost.
     *
     * @return true if the service is bound, false otherwise.
     */
    public boolean isServiceConnected() {
        return isBound;
    }

    /**
     * Checks whether the device is marked as not connected.
     *
     * <p>
     * If {@code mService} is not null and {@code isDeviceConnected()} returns true, the function returns false.
     * If {@code mService} is null or {@code isDeviceConnected()} returns false, the function returns true.
     * </p>
     *
     * @return true if the device is not connected or an exception occurs, false otherwise.
     */
    private boolean isDeviceNotConnected() {
        // Starting from false means a null service and a RemoteException both give true, that is,
        // "not connected".
        boolean result = false;
        try {
            result = mService != null && mService.isDeviceConnected();
        } catch (RemoteException e) {
            mLog.error("Exception isDeviceConnected: ", e);
        }

        return !result;
    }

    /**
     * Checks whether the device is not paired.
     *
     * <p>
     * If {@code mService} is not null and {@code isDevicePaired()} returns true, the function returns false.
     * If {@code mService} is null or {@code isDevicePaired()} returns false, the function returns true.
     * </p>
     *
     * @return true if the device is not paired or an exception occurs, false otherwise.
     */
    private boolean isDeviceNotPaired() {
        // Starting from false means a null service and a RemoteException both give true, that is,
        // "not paired".
        boolean result = false;
        try {
            result = mService != null && mService.isDevicePaired();
        } catch (RemoteException e) {
            mLog.error("Exception isDevicePaired: ", e);
        }

        return !result;
    }

    private void notifyServiceState(ServiceState state) {
        mLog.debug("Service state changed to: " + state);
        // Unlike the callbacks, this path does not check mCallbackManager for null.
        mCallbackManager.notifyServiceState(state);
    }

    /**
     * The checks run in a fixed order and the first failure wins: binding, then version, then
     * pairing, then glass connection. When every check passes, the success result carries a null
     * value.
     */
    public <T> Result<T> checkServiceState() {
        Result<T> result = Result.success(null);

        if (isServiceConnected() && mService != null) {
            if (isNotVersionConsistent) {
                mLog.debug("Check Service State Error: Not version consistency.");
                result = Result.versionInconsistent();
            } else if (isDeviceNotPaired()) {
                mLog.debug("Check Service State Error: Not bluetooth glass device paired.");
                result = Result.glassNotPaired();
            } else if (isDeviceNotConnected()) {
                mLog.debug("Check Service State Error: Not Glass device connected.");
                result = Result.glassNotConnected();
            }
        } else {
            mLog.debug("Check Service State Error: Service not connected.");
            result = Result.serviceNotConnected();
        }

        return result;
    }

    // region Service access methods

    public ExternalResult<String> checkVersionConsistency() throws RemoteException {
        // mService must be set here. With a null service this line throws NullPointerException.
        ExternalResult<String> extResult = mService.checkVersionConsistency(mLibrary.getVersion());
        // A null reply leaves isNotVersionConsistent at its previous value and returns
        // unexpectedError instead.
        if (extResult != null) {
            // Any state other than SUCCESS marks the versions as incompatible. A later SUCCESS
            // clears the flag again.
            isNotVersionConsistent = extResult.getState() != ExternalResult.State.SUCCESS;
            if (isNotVersionConsistent) {
                // Notify the service state to the callback
                notifyServiceState(ServiceState.VERSION_INCONSISTENT);
            }
            return extResult;
        }
        return ExternalResult.unexpectedError("Version consistency check failed.");
    }

    /**
     * These pass-throughs need a bound service and throw NullPointerException while mService is
     * null. checkServiceState reports that case without calling the service.
     */
    public ExternalResult<Integer> getBatteryLevel() throws RemoteException {
        return mService.getBatteryLevel();
    }

    public ExternalResult<ExternalDeviceStatus> getDeviceStatus() throws RemoteException {
        return mService.getDeviceStatus();
    }

    public ExternalResult<Integer> getChargeStatus() throws RemoteException {
        return mService.getChargeStatus();
    }

    public ExternalResult<Integer> getSpacesModeStatus() throws RemoteException {
        return mService.getSpacesModeStatus();
    }

    public ExternalResult<Integer> spacesModeOn() throws RemoteException {
        return mService.spacesModeOn();
    }

    public ExternalResult<Integer> spacesModeOff() throws RemoteException {
        return mService.spacesModeOff();
    }

    public ExternalResult<ExternalSwitchMicrophoneStatus> switchMicrophone(
            ExternalSwitchMicrophoneStatus changeStatus) throws RemoteException {
        return mService.switchMicrophone(changeStatus);
    }
    // endregion
}
