/*
 * Exposes a service-backed API for the glasses: startMonitoring binds through ServiceManager and
 * creates a single-thread executor, and stopMonitoring unbinds, clears the callbacks and shuts
 * that executor down. Each synchronous query first asks ServiceManager.checkServiceState and
 * returns that result unchanged unless it is SUCCESS. On SUCCESS it runs the remote call inside
 * executeExternalResultHandling, which turns the service's ExternalResult into a Result through
 * ResultHandler and maps thrown exceptions to error states. Each Async variant queues its
 * synchronous twin on the executor, so the Async calls need startMonitoring to have run first.
 * Callback setters only store into the CallbackManager shared with ServiceManager.
 */
package com.galsanex.devices.android.mirzalibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.ChargeStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;
import com.galsanex.devices.android.mirzalibrary.data.ServiceState;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;
import com.galsanex.devices.android.mirzalibrary.data.SwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.interfaces.BatteryLevelCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.ChargeStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.DisplayStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.GlassStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.GlassTouchGestureStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.PowerOffCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.ServiceStateCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SpacesModeChangeRequestCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SpacesModeStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SwitchMicrophoneChangeRequestCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MirzaLibraryのメインクラス
 */
public class MirzaLibrary {

    private static final String TAG = "MirzaLibrary";

    /**
     * Built once in the constructor and shared by all calls; it also holds a reference back to
     * this instance.
     */
    private final ServiceManager mServiceManager;
    /**
     * The same instance is handed to ServiceManager, so callbacks set here are the ones it
     * notifies; stopMonitoring empties it.
     */
    private final CallbackManager mCallbackManager;
    private final LibraryLog mLog;

    /**
     * getVersion returns this default until startMonitoring replaces it with the string resource.
     */
    private String mLibraryVersion = "1.0.0";
    /**
     * Assigned only in startMonitoring, so it is null before the first start; the single worker
     * thread runs queued Async requests one at a time, in submission order.
     */
    private ExecutorService mExecutor;

    /**
     * コンストラクタ
     */
    public MirzaLibrary() {
        // The callback manager and log are created first because ServiceManager takes both in its
        // constructor.
        mCallbackManager = new CallbackManager();
        mLog = new LibraryLog(TAG, false);
        mServiceManager = new ServiceManager(this, mLog, mCallbackManager);
    }

    /**
     * Logcatログの出力を設定する
     * @param isEnable true ログの出力を有効する, false ログの出力を無効にする。
     */
    public void setLogEnable(boolean isEnable) {
        mLog.setLogEnable(isEnable);
    }

    /**
     * グラスの接続および状態，とデバイス間の接続性を監視する。
     * このメソッドでMiRZAグラスの状態を受信したい場合は、コールバックを登録するべきです。
     * 監視を停止する場合は、 {@link #stopMonitoring(Activity)} を使用してください。
     * @param context アプリケーションのコンテキスト
     */
    public void startMonitoring(Activity context) {
        mLog.debug("Starting monitoring");
        // The version is read from the library_version string resource of the given context before
        // the service is bound.
        mLibraryVersion = getLibraryVersion(context);

        mServiceManager.bindService(context);

        // A new executor is created on every start, so an instance can be restarted after
        // stopMonitoring has shut the previous one down.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * グラスの接続および状態，とデバイス間の接続性の監視をやめる。
     * このメソッドが呼び出しよってリソースがクリアされるので呼び出し後は機能を使用できないので注意が必要です。
     * あらためて利用する場合は、{@link #startMonitoring(Activity)} を呼び出してください。
     * @param context アプリケーションのコンテキスト
     */
    public void stopMonitoring(Activity context) {
        // Unbinding happens only while bound, but callbacks are cleared and the executor
        // stopped in either case.
        if (mServiceManager.isServiceConnected()) {
            mLog.debug("Stopping monitoring");
            mServiceManager.unbindService(context);
        }

        // Registered callbacks do not survive a stop; after restarting, the app must set them
        // again.
        mCallbackManager.clearCallbacks();

        // shutdown lets tasks already queued finish, but any further Async call on this executor
        // is rejected until startMonitoring creates a new one.
        mExecutor.shutdown();
    }

    /**
     * 現在のライブラリバージョンを取得する。
     * @return 現在のライブラリバージョン
     */
    public String getVersion() {
        return mLibraryVersion;
    }


    /**
     * デバイス間のライブラリバージョンの整合性を確認する。
     * @return 結果
     */
    public Result<String> checkVersionConsistency() {
        // Because checkServiceState is generic, its error states fit any Result type; a
        // non-success state skips the remote call entirely.
        Result<String> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                ExternalResult<String> exServiceResult =
                        mServiceManager.checkVersionConsistency();

                // With String.class, string data passes the isInstance check and is returned as
                // is, and a data-less reply that carries a message returns that message as the
                // data.
                return ResultHandler.handleExternalResult(exServiceResult, String.class);
            });
        }

        // Logged even when the call failed, in which case the data shown is null.
        mLog.debug("Check Version Consistency result: " + exResult.getData());

        return exResult;
    }

    /**
     * MiRZAグラスの状態を取得する。
     * @return MiRZAグラスの状態
     */
    public Result<GlassStatus> getGlassStatus() {
        Result<GlassStatus> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                ExternalResult<ExternalDeviceStatus> exServiceResult =
                        mServiceManager.getDeviceStatus();

                // The service returns ExternalDeviceStatus, which is not a GlassStatus, so
                // ResultHandler converts it through GlassStatusMapper.
                return ResultHandler.handleExternalResult(exServiceResult, GlassStatus.class);
            });
        }

        // Guard needed because description() is called on the data, which is null for every
        // non-success state.
        if (exResult.getData() != null) {
            mLog.debug("Get Glass status result:\n" + exResult.getData().description());
        }

        return exResult;
    }

    /**
     * MiRZAグラスの状態を非同期で取得する。
     * 結果はコールバック経由で取得出来る。
     * @param callback MiRZAグラスの状態を受信するコールバック
     */
    public void getGlassStatusAsync(GlassStatusCallback callback) {
        // The query and the callback both run on the executor's worker thread, not on the caller's
        // thread, so UI work in the callback must be moved back to the main thread by the app.
        mExecutor.execute(() -> {
            Result<GlassStatus> result = getGlassStatus();
            callback.onGlassStatus(result);
        });
    }

    /**
     * MiRZAグラスのバッテリーレベル（%）を取得する。
     * @return MiRZAグラスのバッテリーレベル（%）
     */
    public Result<Integer> getBatteryLevel() {
        Result<Integer> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                ExternalResult<Integer> exServiceResult =
                        mServiceManager.getBatteryLevel();

                // The service already returns an Integer, so ResultHandler passes it through
                // without conversion, for example 80 becomes success(80).
                return ResultHandler.handleExternalResult(exServiceResult, Integer.class);
            });
        }

        if (exResult.getData() != null) {
            mLog.debug("Get battery level result: " + exResult.getData() + "%");
        }

        return exResult;
    }

    /**
     * MiRZAグラスのバッテリーレベル（%）を非同期で取得する。
     * 結果はコールバック経由で取得出来る。
     * @param callback MiRZAグラスのバッテリーレベル（%）を受信するコールバック
     */
    public void getBatteryLevelAsync(BatteryLevelCallback callback) {
        mExecutor.execute(() -> {
            Result<Integer> result = getBatteryLevel();
            callback.onBatteryLevel(result);
        });
    }

    /**
     * MiRZAグラスの充電状態を取得する。
     * @return MiRZAグラスの充電状態
     */
    public Result<ChargeStatus> getChargeStatus() {
        Result<ChargeStatus> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                ExternalResult<Integer> exServiceResult =
                        mServiceManager.getChargeStatus();

                // The service reports an integer code, which ResultHandler turns into a
                // ChargeStatus via ChargeStatus.fromCode.
                return ResultHandler.handleExternalResult(exServiceResult, ChargeStatus.class);
            });
        }

        if (exResult.getData() != null) {
            mLog.debug("Get charge status result:" + exResult.getData());
        }

        return exResult;
    }

    /**
     * MiRZAグラスの充電状態を非同期で取得する。
     * 結果はコールバック経由で取得出来る。
     * @param callback MiRZAグラスの充電状態を受信するコールバック
     */
    public void getChargeStatusAsync(ChargeStatusCallback callback) {
        mExecutor.execute(() -> {
            Result<ChargeStatus> result = getChargeStatus();
            callback.onChargeStatus(result);
        });
    }

    /**
     * MiRZAグラスでのSpaceモードの状態を問い合わせる。
     * @return MiRZAグラスでのSpaceモードの状態
     */
    public Result<SpacesModeStatus> getSpacesModeStatus() {
        Result<SpacesModeStatus> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                ExternalResult<Integer> exServiceResult =
                        mServiceManager.getSpacesModeStatus();

                // The integer code from the service is converted with SpacesModeStatus.fromCode
                // inside ResultHandler.
                return ResultHandler.handleExternalResult(exServiceResult, SpacesModeStatus.class);
            });
        }

        if (exResult.getData() != null) {
            mLog.debug("Get spaces mode status result:" + exResult.getData());
        }

        return exResult;
    }

    /**
     * 現在のMiRZAグラスでのSpaceモードの状態を非同期で取得する。
     * 結果はコールバック経由で取得できる。
     * @param callback MiRZAグラスでのSpaceモードの状態を受信するコールバック
     */
    public void getSpacesModeStatusAsync(SpacesModeStatusCallback callback) {
        mExecutor.execute(() -> {
            Result<SpacesModeStatus> result = getSpacesModeStatus();
            callback.onSpacesModeStatus(result);
        });
    }

    /**
     * MiRZAグラスのSpaceモードをONにする。
     * @return ONリクエストが受け入れられたかどうかの結果
     */
    public Result<Integer> spacesModeOn() {
        // switchSpacesMode also notifies the registered change-request callback, so the stored
        // callback hears the result even for this synchronous call.
        return switchSpacesMode(true);
    }

    /**
     * MiRZAグラスのSpaceモードをONにするリクエストを非同期で行う。
     * 結果はコールバック経由で取得できる。
     * @param callback MiRZAグラスのSpaceモードをONにするリクエストが受け入れられたかどうかの結果
     */
    public void spacesModeOnAsync(SpacesModeChangeRequestCallback callback) {
        mExecutor.execute(() -> {
            Result<Integer> result = spacesModeOn();
            // The stored change-request callback has already been notified inside
            // switchSpacesMode, so if the same object is both stored and passed here, it receives
            // the result twice.
            callback.onSpacesModeChangeResult(result);
        });
    }

    /**
     * MiRZAグラスのSpaceモードをOFFにする。
     * @return OFFリクエストが受け入れられたかどうかの結果
     */
    public Result<Integer> spacesModeOff() {
        return switchSpacesMode(false);
    }

    /**
     * MiRZAグラスのSpaceモードをOFFにするリクエストを非同期で行う。
     * 結果はコールバック経由で取得できる。
     * @param callback MiRZAグラスのSpaceモードをOFFにするリクエストが受け入れられたかどうかの結果
     */
    public void spacesModeOffAsync(SpacesModeChangeRequestCallback callback) {
        mExecutor.execute(() -> {
            Result<Integer> result = spacesModeOff();
            callback.onSpacesModeChangeResult(result);
        });
    }

    /**
     * MiRZAグラスのマイクモード設定を変更する。
     * @param wearingMicModeCode 装着マイクモードのコード
     * @param frontMicModeCode 前方マイクモードのコード
     * @param mixModeCode ミックスモードのコード
     * @return 設定が正常に変更されたかの結果
     */
    public Result<SwitchMicrophoneStatus> switchMicrophone(
            int wearingMicModeCode,
            int frontMicModeCode,
            int mixModeCode) {
        // Codes are validated only after the service check, so with no service connection, invalid
        // codes still yield the service state rather than an error about the codes.
        Result<SwitchMicrophoneStatus> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            try {
                // コードを enum に変換する（不正な値は IllegalArgumentException）
                SwitchMicrophoneStatus.MicMode wearingMicMode =
                        SwitchMicrophoneStatus.MicMode.fromCode(wearingMicModeCode);
                SwitchMicrophoneStatus.MicMode frontMicMode =
                        SwitchMicrophoneStatus.MicMode.fromCode(frontMicModeCode);
                SwitchMicrophoneStatus.MixMode mixMode =
                        SwitchMicrophoneStatus.MixMode.fromCode(mixModeCode);

                // The lambda captures the three converted enums, which are effectively final
                // locals, and builds the external request inside the guarded call.
                exResult = executeExternalResultHandling(() -> {
                    ExternalSwitchMicrophoneStatus externalStatus =
                            SwitchMicrophoneMapper.mapToExternalSwitchMicrophoneStatus(
                                    wearingMicMode, frontMicMode, mixMode);

                    ExternalResult<ExternalSwitchMicrophoneStatus> exServiceResult =
                            mServiceManager.switchMicrophone(externalStatus);

                    return ResultHandler.handleExternalResult(
                            exServiceResult, SwitchMicrophoneStatus.class);
                });

            } catch (IllegalArgumentException e) {
                // Only the fromCode conversions can reach this catch, because an
                // IllegalArgumentException thrown inside the lambda is already turned into a
                // result by executeExternalResultHandling; no service call is made.
                mLog.error("An unexpected value was specified.", e);
                return Result.unexpectedResponseData(e.getLocalizedMessage());
            }
        }

        return exResult;
    }

    /**
     * MiRZAグラスのマイクモード設定を変更する。
     * 結果はコールバック経由で取得できる。
     * @param wearingMicModeCode 装着マイクモードのコード
     * @param frontMicModeCode 前方マイクモードのコード
     * @param mixModeCode ミックスモードのコード
     * @param callback 設定が正常に変更されたかの結果を受信するコールバック
     */
    public void switchMicrophoneAsync(
            int wearingMicModeCode,
            int frontMicModeCode,
            int mixModeCode,
            SwitchMicrophoneChangeRequestCallback callback) {
        mExecutor.execute(() -> {
            Result<SwitchMicrophoneStatus> result =
                    switchMicrophone(
                            wearingMicModeCode,
                            frontMicModeCode,
                            mixModeCode);
            callback.onSwitchMicrophoneChangeResult(result);
        });
    }

    /**
     * MiRZAアプリでSpacesModeに遷移する。
     * @param context 現在のアプリケーションのコンテキスト
     * @return 結果，または実行状態
     */
    public Result<SpacesModeStatus> transitionToMirzaAppInSpacesMode(Context context) {
        // Reusing getSpacesModeStatus means service-state and remote errors come back here as the
        // returned result.
        Result<SpacesModeStatus> exResult = getSpacesModeStatus();
        // The activity is launched only when the query succeeded and the mode is ON; enum
        // constants are singletons, so == compares them correctly.
        if (exResult.isSuccess() && exResult.getData() == SpacesModeStatus.ON) {
            Intent intent = new Intent();
            // An explicit component targets one activity of the companion app package, so the
            // launch depends on that package and class being installed.
            intent.setComponent(new ComponentName(
                    "com.galsanex.devices.android.mirzahome",
                    "com.galsanex.devices.android.mirzahome.app.ui.spaces.views.unity.BaseKitActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the context may be a non-Activity Context, and
            // RESET_TASK_IF_NEEDED brings an existing task of that app to the front in its launch
            // state.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            try {
                context.startActivity(intent);
                // A successful launch replaces the status result with SUCCESS and null data.
                exResult = Result.success(null);

            } catch (ActivityNotFoundException e) {
                mLog.debug("Not found MiRZA app.");
                exResult = Result.notFoundMirzaApp();
            }

        } else {
            // In this branch the getSpacesModeStatus result is returned unchanged, for example
            // SUCCESS carrying OFF, or an error state such as SERVICE_NOT_CONNECTED.
            mLog.debug("MiRZA app in not space mode.");
        }

        return exResult;
    }

    /**
     * MiRZAグラスとの接続状態を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback サービス状態を受信するコールバック
     */
    public void setServiceStateCallback(ServiceStateCallback callback) {
        // Like the other setters below, this only stores the callback in the shared
        // CallbackManager; stopMonitoring clears it.
        mCallbackManager.setServiceStateCallback(callback);
    }

    /**
     * MiRZAグラスの状態を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスの状態を受信するコールバック
     */
    public void setGlassStatusCallback(GlassStatusCallback callback) {
        mCallbackManager.setGlassStatusCallback(callback);
    }

    /**
     * MiRZAグラスのバッテリーレベル（%）を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスのバッテリーレベルを受信するコールバック
     */
    public void setBatteryLevelCallback(BatteryLevelCallback callback) {
        mCallbackManager.setBatteryLevelCallback(callback);
    }

    /**
     * MiRZAグラスのSpaceモードの状態を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスのSpaceモードの状態を受信するコールバック
     */
    public void setSpacesModeStatusCallback(SpacesModeStatusCallback callback) {
        mCallbackManager.setSpacesModeStatusCallback(callback);
    }

    /**
     * MiRZAグラスにSpaceモードの状態変更を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスにSpaceモードの状態変更を通知するコールバック
     */
    public void setSpaceModeChangeRequestCallback(SpacesModeChangeRequestCallback callback) {
        mCallbackManager.setSpaceModeChangeRequestCallback(callback);
    }

    /**
     * MiRZAグラスへのディスプレイ状態通知コールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスへのディスプレイ状態を受信するコールバック
     */
    public void setDisplayStatusCallback(DisplayStatusCallback callback) {
        mCallbackManager.setDisplayStatusCallback(callback);
    }

    /**
     * MiRZAグラスの電源OFFを通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスの電源OFFを受信するコールバック
     */
    public void setPowerOffCallback(PowerOffCallback callback) {
        mCallbackManager.setPowerOffCallback(callback);
    }

    /**
     * MiRZAグラスタッチジェスチャの状態を通知するコールバックを設定する。
     * このメソッドでコールバックを設定する前に監視を開始する場合は {@link #startMonitoring(Activity)} を呼び出してください。
     * @param callback MiRZAグラスタッチジェスチャの状態を受信するコールバック
     */
    public void setGlassTouchGestureStatusCallback(GlassTouchGestureStatusCallback callback) {
        mCallbackManager.setGlassTouchGestureStatusCallback(callback);
    }

    /**
     * ライブラリバージョンを取得する。
     * @param context アプリケーションのコンテキスト
     * @return ライブラリバージョン
     */
    private String getLibraryVersion(Context context) {
        // Resolved through the caller's context, so the value comes from the library's merged
        // resources in the app.
        return context.getString(R.string.library_version);
    }

    /**
     * 外部APIの呼び出しを実行し、その戻り値および例外に対する処理を行う。
     * @param task 外部API実行処理のコードブロック
     * @param <T> 外部APIからの戻り値のクラス
     * @return 外部APIの実行結果
     */
    private <T> Result<T> executeExternalResultHandling(Callable<Result<T>> task) {
        // Callable.call declares Exception, so the checked RemoteException from the service stubs
        // and any runtime exception from conversion must be caught here.
        try {
            return task.call();

        } catch (RemoteException e) {
            mLog.error("executeExternalResultHandling RemoteException occurred.", e);

            // MiRZAアプリへの呼び出しで例外発生した場合は、サービス切断とみなす
            mCallbackManager.notifyServiceState(ServiceState.CONNECTION_ERROR);
            return Result.serviceError(e.getLocalizedMessage());

        } catch (IllegalArgumentException e) {
            // This catch must come before the general Exception catch, which would otherwise take
            // it; it maps conversion failures such as invalid codes to UNEXPECTED_RESPONSE_DATA.
            mLog.error("executeExternalResultHandling IllegalArgumentException occurred.", e);
            return Result.unexpectedResponseData(e.getLocalizedMessage());
        } catch (Exception e) {
            // Anything else, for example a ClassCastException while mapping data, becomes UNKNOWN
            // with the exception message.
            mLog.error("executeExternalResultHandling unexpected exception occurred.", e);
            return Result.unknown(e.getLocalizedMessage());
        }
    }

    /**
     * spacesModeOn and spacesModeOff share this path, and only the remote call chosen differs.
     */
    private Result<Integer> switchSpacesMode(boolean spacesModeEnable) {
        Result<Integer> exResult = mServiceManager.checkServiceState();
        if (exResult.isSuccess()) {
            exResult = executeExternalResultHandling(() -> {
                // The flag picks the remote call at run time inside the lambda, so both directions
                // share the same exception handling.
                ExternalResult<Integer> exServiceResult = spacesModeEnable ?
                        mServiceManager.spacesModeOn() : mServiceManager.spacesModeOff();

                return ResultHandler.handleExternalResult(exServiceResult, Integer.class);
            });
        }

        // Notified after every attempt, including one that ended early with the service-state
        // error, so the callback also sees failures.
        mCallbackManager.notifySpacesModeChangeResult(exResult);
        return exResult;
    }
}
