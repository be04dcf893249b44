/*
 * Converts a service ExternalResult into a library Result of the requested class. TIMEOUT becomes
 * GLASS_NOT_CONNECTED_OR_TIMEOUT, UNEXPECTED_ERROR becomes UNKNOWN with the service message, and
 * any other non-success state becomes UNKNOWN with no message. On success, data already of the
 * requested class passes through unchanged. Data of another type is converted for the four known
 * targets: GlassStatus and SwitchMicrophoneStatus through their mappers, and ChargeStatus and
 * SpacesModeStatus from integer codes. It keeps no state, and its private constructor blocks
 * instances.
 */
package com.galsanex.devices.android.mirzalibrary;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.ChargeStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;
import com.galsanex.devices.android.mirzalibrary.data.SwitchMicrophoneStatus;

/**
 * 外部サービスの戻り値からライブラリのクラスへ変換
 */
final class ResultHandler {

    private ResultHandler() {
        // インスタンスを作成させない
    }

    public static <T> Result<T> handleExternalResult(
            ExternalResult<?> exResult,
            Class<T> dataClass) {
        Result<T> result = null;

        // A null exResult throws here, and the caller's general catch reports it as UNKNOWN.
        switch (exResult.getState()) {
            case SUCCESS:
                if (exResult.getData() != null) {
                    // For example, getBatteryLevel passes Integer.class with data 80, so
                    // isInstance holds and the result is success(80) with no mapping.
                    if (dataClass.isInstance(exResult.getData())) {
                        result = Result.success(dataClass.cast(exResult.getData()));

                    } else {
                        // 型が一致しない場合は外部データをライブラリのクラスへ変換する

                        if (dataClass == GlassStatus.class) {
                            ExternalDeviceStatus externalDeviceStatus =
                                    (ExternalDeviceStatus) exResult.getData();
                            GlassStatus mappedData =
                                    GlassStatusMapper.mapToGlassStatus(externalDeviceStatus);
                            result = Result.success(dataClass.cast(mappedData));

                        } else if (dataClass == SpacesModeStatus.class) {
                            // The Object is cast to Integer and unboxed, so data of another type
                            // throws ClassCastException, which the caller reports as UNKNOWN.
                            int statusCode = (int) exResult.getData();
                            SpacesModeStatus mappedData = SpacesModeStatus.fromCode(statusCode);
                            result = Result.success(dataClass.cast(mappedData));

                        } else if (dataClass == ChargeStatus.class) {
                            int statusCode = (int) exResult.getData();
                            ChargeStatus mappedData = ChargeStatus.fromCode(statusCode);
                            result = Result.success(dataClass.cast(mappedData));

                        } else if (dataClass == SwitchMicrophoneStatus.class) {
                            ExternalSwitchMicrophoneStatus externalSwitchMicrophoneStatus =
                                    (ExternalSwitchMicrophoneStatus) exResult.getData();
                            SwitchMicrophoneStatus mappedData = SwitchMicrophoneMapper
                                    .mapToSwitchMicrophoneStatus(externalSwitchMicrophoneStatus);
                            result = Result.success(dataClass.cast(mappedData));
                        }
                    }

                } else if (exResult.getErrorMessage() != null) {
                    // With no data but a message, the result is still SUCCESS and the message is
                    // carried along as its data, which is how a service's success(String) arrives.
                    result = Result.success(exResult.getErrorMessage());

                } else {
                    // Neither data nor message means a plain SUCCESS with null data, which suits
                    // commands that return nothing.
                    result = Result.success(null);
                }

                break;

            case TIMEOUT:
                result = Result.glassNotConnectedOrTimeout();
                break;

            case UNEXPECTED_ERROR:
                result = Result.unknown(exResult.getErrorMessage());
                break;

            default:
                // Any state not listed above, such as one added later to ExternalResult, is
                // reported as UNKNOWN without a message.
                result = Result.unknown(null);
        }

        return result;
    }
}
