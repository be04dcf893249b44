package com.galsanex.devices.android.mirzahome.app.services.external;

import com.galsanex.devices.android.mirzahome.app.services.external.IExternalDeviceCallback;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;

/**
 * The companion app's service that the library binds to. ExternalResult is declared raw because
 * the aidl tool in use cannot parse a generic parcelable.
 */
interface IExternalDeviceService {
    void registerCallback(IExternalDeviceCallback callback);
    boolean isDeviceConnected();
    boolean isDevicePaired();
    ExternalResult checkVersionConsistency(String version);
    ExternalResult getBatteryLevel();
    ExternalResult getDeviceStatus();
    ExternalResult getChargeStatus();
    ExternalResult getSpacesModeStatus();
    ExternalResult spacesModeOn();
    ExternalResult spacesModeOff();
    ExternalResult switchMicrophone(in ExternalSwitchMicrophoneStatus changeStatus);
}
