/*
 * Drives MirzaLibrary through its public calls with an ExternalDeviceService bound in through
 * Robolectric, then checks three kinds of outcome: the Result of blocking calls, the Result handed
 * to Async callbacks (caught by await), and events the service pushes, which registered listeners
 * append to heard. start() must run after any listener is set and after any replacement of
 * service, because it binds whatever instance the service field holds at that moment. JUnit builds
 * a fresh instance per test, so states, heard and service never carry over between tests.
 */
package com.galsanex.devices.android.mirzalibrary;

import static com.galsanex.devices.android.mirzalibrary.Result.State.*;
import static com.galsanex.devices.android.mirzalibrary.Result.State.VERSION_INCONSISTENT;
import static com.galsanex.devices.android.mirzalibrary.data.ServiceState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.RemoteException;

import com.galsanex.devices.android.mirzahome.app.services.external.ExternalDeviceService;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalDeviceStatus;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalResult;
import com.galsanex.devices.android.mirzahome.app.services.external.data.ExternalSwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.data.ChargeStatus;
import com.galsanex.devices.android.mirzalibrary.data.DisplayStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassStatus;
import com.galsanex.devices.android.mirzalibrary.data.GlassTouchGestureStatus;
import com.galsanex.devices.android.mirzalibrary.data.ServiceState;
import com.galsanex.devices.android.mirzalibrary.data.SpacesModeStatus;
import com.galsanex.devices.android.mirzalibrary.data.SwitchMicrophoneStatus;
import com.galsanex.devices.android.mirzalibrary.interfaces.BatteryLevelCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.GlassStatusCallback;
import com.galsanex.devices.android.mirzalibrary.interfaces.SpacesModeStatusCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each public call of MirzaLibrary as an app makes it, with the stand-in service bound for its
 * intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MirzaLibraryTest {
    /**
     * The bind succeeds only for an intent matching this action and package, so they must agree
     * with what the library asks the system to bind.
     */
    private static final String ACTION =
            "com.galsanex.devices.android.mirzahome.app.action.ExternalDeviceService";
    private static final String PACKAGE = "com.galsanex.devices.android.mirzahome";

    /**
     * A set-up activity gives the library a Context; its application is where the binding for the
     * intent is registered.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MirzaLibrary library = new MirzaLibrary();
    /**
     * Every ServiceState the library reports, in order; tests compare the whole list, so an extra
     * or missing state fails them.
     */
    private final List<ServiceState> states = new ArrayList<>();
    /**
     * Collects pushed events and change-request results in arrival order; assertions compare
     * against List.of, so order and equality both matter.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * Not final so a test can swap in an overriding subclass before calling start.
     */
    private ExternalDeviceService service = new ExternalDeviceService();

    /** Does the Android system's part of the bind, then starts monitoring as an app does. */
    private void start() {
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(PACKAGE, PACKAGE + ".ExternalDeviceService"), service);
        // Set before startMonitoring so that the first state, CONNECTING, is recorded too.
        library.setServiceStateCallback(states::add);
        library.startMonitoring(activity);
        // The connection callback is queued on the main looper; without idling it, states would
        // stop at CONNECTING and every request would be refused.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an Async call and waits for the result its callback receives. */
    private static <T> Result<T> await(Consumer<CompletableFuture<Result<T>>> call) throws Exception {
        // The callback completes this future, which may happen on another thread, so get is the
        // point where the test waits.
        CompletableFuture<Result<T>> future = new CompletableFuture<>();
        call.accept(future);
        // A callback that never fires ends the test with a TimeoutException after ten seconds
        // instead of hanging it.
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void withoutCompanionAppTheConnectionFailsAndRequestsAreRefused() {
        // Makes the bind fail for this action, as on a phone without the companion app.
        shadowOf(activity.getApplication()).declareActionUnbindable(ACTION);
        start();

        // getVersion needs no connection; it reads the library's own string resource.
        assertEquals(activity.getString(R.string.library_version), library.getVersion());
        assertEquals(List.of(CONNECTING, CONNECTION_ERROR), states);
        assertEquals(SERVICE_NOT_CONNECTED, library.getBatteryLevel().getState());
    }

    @Test
    public void monitoringConnectsAndStopDisconnects() {
        // Before start no service is bound, so requests are refused at once.
        assertEquals(SERVICE_NOT_CONNECTED, library.getGlassStatus().getState());
        start();
        assertEquals(List.of(CONNECTING, CONNECTED), states);

        library.stopMonitoring(activity);
        // Unbinding does not deliver onServiceDisconnected, so the list ends at DISCONNECTING, yet
        // requests are already refused.
        assertEquals(List.of(CONNECTING, CONNECTED, DISCONNECTING), states);
        assertEquals(SERVICE_NOT_CONNECTED, library.getBatteryLevel().getState());
    }

    @Test
    public void versionRefusedOnConnectBlocksRequestsAndEvents() throws Exception {
        // The library sends "1.0.0" (see versionConsistencyIsCheckedWithTheService), so this
        // accepted version makes the check run on connect fail.
        service.setAcceptedVersion("0.9.0");
        // One callback type serves both pushed changes and Async results; each anonymous class
        // here overrides only the method it needs.
        library.setBatteryLevelCallback(new BatteryLevelCallback() {
            @Override
            public void onBatteryLevelChanged(int batteryLevel) {
                heard.add(batteryLevel);
            }
        });
        library.setPowerOffCallback(() -> heard.add("power off"));
        start();
        // Both Result.State and ServiceState define VERSION_INCONSISTENT, so the service state is
        // named in full while the bare name means the Result state imported on its own.
        assertEquals(List.of(CONNECTING, CONNECTED, ServiceState.VERSION_INCONSISTENT), states);

        // The version check comes before pairing.
        service.setPaired(false);
        assertEquals(VERSION_INCONSISTENT, library.checkVersionConsistency().getState());
        assertEquals(VERSION_INCONSISTENT, library.getBatteryLevel().getState());
        service.setBatteryLevel(50);
        service.powerOff();
        // Neither the battery push nor the power-off push reached a listener: after a refused
        // version, events are dropped as well as requests.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void versionConsistencyIsCheckedWithTheService() {
        start();
        Result<String> result = library.checkVersionConsistency();
        assertEquals(SUCCESS, result.getState());
        // The service echoes the version it was sent when it accepts it, so the data is the
        // library's own version.
        assertEquals("1.0.0", result.getData());

        // Changing the accepted version after connecting makes the next check fail.
        service.setAcceptedVersion("2.0.0");
        assertFalse(library.checkVersionConsistency().isSuccess());
        assertEquals(ServiceState.VERSION_INCONSISTENT, states.get(states.size() - 1));
        // The failed check is remembered: it pushes VERSION_INCONSISTENT to the state callback and
        // later, unrelated requests are refused with the same state.
        assertEquals(VERSION_INCONSISTENT, library.getChargeStatus().getState());
    }

    @Test
    public void glassStatus() throws Exception {
        start();
        // With the service's defaults, Bluetooth and Wi-Fi are CONNECTED and spaces mode is
        // available.
        GlassStatus status = library.getGlassStatus().getData();
        assertEquals(GlassStatus.ConnectionState.CONNECTED, status.getBluetoothState());
        assertTrue(status.isSpacesAvailable());

        // This also pushes a device-status event, but no GlassStatusCallback is registered, so
        // only the later request sees it.
        service.setDeviceStatus(ExternalDeviceStatus.State.DISCONNECTED,
                ExternalDeviceStatus.State.UNKNOWN, false);
        Result<GlassStatus> result = await(future -> library.getGlassStatusAsync(
                new GlassStatusCallback() {
                    @Override
                    public void onGlassStatus(Result<GlassStatus> result) {
                        future.complete(result);
                    }
                }));
        // Each ExternalDeviceStatus.State maps to the ConnectionState of the same name, UNKNOWN
        // included, and the spaces flag becomes isSpacesAvailable.
        assertEquals(GlassStatus.ConnectionState.DISCONNECTED, result.getData().getBluetoothState());
        assertEquals(GlassStatus.ConnectionState.UNKNOWN, result.getData().getWifiState());
        assertFalse(result.getData().isSpacesAvailable());
    }

    @Test
    public void batteryLevel() throws Exception {
        start();
        // The push goes nowhere without a battery callback; the blocking read still sees 80.
        service.setBatteryLevel(80);
        assertEquals(Integer.valueOf(80), library.getBatteryLevel().getData());

        service.setBatteryLevel(15);
        Result<Integer> result = await(future -> library.getBatteryLevelAsync(
                new BatteryLevelCallback() {
                    @Override
                    public void onBatteryLevel(Result<Integer> result) {
                        future.complete(result);
                    }
                }));
        assertEquals(Integer.valueOf(15), result.getData());
    }

    @Test
    public void chargeStatusAndAnUnknownCodeFromTheService() throws Exception {
        start();
        // The service's charge code starts at zero, which decodes to NOT_CHARGING.
        assertEquals(ChargeStatus.NOT_CHARGING, library.getChargeStatus().getData());

        service.setChargeStatus(ChargeStatus.CHARGING.getCode());
        // ChargeStatusCallback has a single method, so future::complete can serve as it.
        Result<ChargeStatus> result = await(future -> library.getChargeStatusAsync(future::complete));
        assertEquals(ChargeStatus.CHARGING, result.getData());

        // 7 is no ChargeStatus code; instead of throwing, the library reports
        // UNEXPECTED_RESPONSE_DATA.
        service.setChargeStatus(7);
        assertEquals(UNEXPECTED_RESPONSE_DATA, library.getChargeStatus().getState());
    }

    @Test
    public void spacesModeStatus() throws Exception {
        start();
        assertEquals(SpacesModeStatus.OFF, library.getSpacesModeStatus().getData());

        service.setSpacesMode(ExternalDeviceService.SPACES_MODE_ON);
        Result<SpacesModeStatus> result = await(future -> library.getSpacesModeStatusAsync(
                new SpacesModeStatusCallback() {
                    @Override
                    public void onSpacesModeStatus(Result<SpacesModeStatus> result) {
                        future.complete(result);
                    }
                }));
        assertEquals(SpacesModeStatus.ON, result.getData());
    }

    @Test
    public void spacesModeOnAndOffReachTheChangeRequestListener() throws Exception {
        // The method name is used as it stands; heard::add receives each Result<Integer> of a
        // spaces-mode change request.
        library.setSpaceModeChangeRequestCallback(heard::add);
        start();
        Result<Integer> on = library.spacesModeOn();
        assertEquals(SUCCESS, on.getState());
        assertEquals(SpacesModeStatus.ON, library.getSpacesModeStatus().getData());
        Result<Integer> off = library.spacesModeOff();
        assertEquals(SUCCESS, off.getState());
        assertEquals(SpacesModeStatus.OFF, library.getSpacesModeStatus().getData());
        // The listener received results equal to the ones the two blocking calls returned, in the
        // same order.
        assertEquals(List.of(on, off), heard);

        // The explicit type argument is needed because future::complete alone gives await nothing
        // to infer T from, so T would default to Object and the method reference would not fit the
        // callback's Result<Integer>.
        assertEquals(SUCCESS, this.<Integer>await(future -> library.spacesModeOnAsync(future::complete)).getState());
        assertEquals(SpacesModeStatus.ON, library.getSpacesModeStatus().getData());
        assertEquals(SUCCESS, this.<Integer>await(future -> library.spacesModeOffAsync(future::complete)).getState());
        assertEquals(SpacesModeStatus.OFF, library.getSpacesModeStatus().getData());
    }

    @Test
    public void switchMicrophone() throws Exception {
        start();
        // The three codes trace to the status read back: wearing 1 is WEARER, front 3 is FRONT,
        // mix 1 is ON; the service returns what it was sent, so this is the request converted out
        // and back.
        SwitchMicrophoneStatus status = library.switchMicrophone(1, 3, 1).getData();
        assertEquals(SwitchMicrophoneStatus.MicMode.WEARER, status.getWearingMicMode());
        assertEquals(SwitchMicrophoneStatus.MicMode.FRONT, status.getFrontMicMode());
        assertEquals(SwitchMicrophoneStatus.MixMode.ON, status.getMixMode());

        status = this.<SwitchMicrophoneStatus>await(
                future -> library.switchMicrophoneAsync(2, 0, 0, future::complete)).getData();
        // Codes 2, 0 and 0 give AMBIENT, OFF and OFF.
        assertEquals(SwitchMicrophoneStatus.MicMode.AMBIENT, status.getWearingMicMode());
        assertEquals(SwitchMicrophoneStatus.MicMode.OFF, status.getFrontMicMode());
        assertEquals(SwitchMicrophoneStatus.MixMode.OFF, status.getMixMode());
    }

    @Test
    public void switchMicrophoneWithAnUnknownCodeNeverCallsTheService() {
        // The override fails the test if the library reaches the service at all.
        service = new ExternalDeviceService() {
            @Override
            public ExternalResult switchMicrophone(ExternalSwitchMicrophoneStatus changeStatus) {
                throw new AssertionError("service called");
            }
        };
        start();
        // 255 is no microphone code, so the library rejects the request itself and the service is
        // never called.
        assertEquals(UNEXPECTED_RESPONSE_DATA, library.switchMicrophone(0, 255, 0).getState());
    }

    @Test
    public void transitionToMirzaAppInSpacesMode() throws Exception {
        start();
        // Not in spaces mode: the status comes back and nothing is started.
        assertEquals(SpacesModeStatus.OFF, library.transitionToMirzaAppInSpacesMode(activity).getData());
        assertNull(shadowOf(activity).getNextStartedActivity());

        service.setSpacesMode(ExternalDeviceService.SPACES_MODE_ON);
        // From here Robolectric refuses to start activities that nothing on the device can
        // resolve, as a phone without the app would.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(NOT_FOUND_MIRZA_APP, library.transitionToMirzaAppInSpacesMode(activity).getState());

        // Registering the activity with a MAIN/LAUNCHER filter under the companion package makes
        // the launch resolvable.
        ComponentName app = new ComponentName(PACKAGE, Constants.LAUNCH_MIRZA_APP_CLASS);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);
        assertEquals(SUCCESS, library.transitionToMirzaAppInSpacesMode(activity).getState());
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void glassEventsReachTheirListenersAndUnknownCodesAreDropped() throws Exception {
        // All listeners are set before start so that every event pushed after connecting is heard.
        library.setBatteryLevelCallback(new BatteryLevelCallback() {
            @Override
            public void onBatteryLevelChanged(int batteryLevel) {
                heard.add(batteryLevel);
            }
        });
        library.setGlassStatusCallback(new GlassStatusCallback() {
            @Override
            public void onGlassStatusChanged(GlassStatus status) {
                // Only the Wi-Fi state is recorded, so the expected DISCONNECTED comes from the
                // second argument of setDeviceStatus.
                heard.add(status.getWifiState());
            }
        });
        library.setSpacesModeStatusCallback(new SpacesModeStatusCallback() {
            @Override
            public void onSpacesModeStatusChanged(SpacesModeStatus status) {
                heard.add(status);
            }
        });
        library.setDisplayStatusCallback(heard::add);
        library.setPowerOffCallback(() -> heard.add("power off"));
        // The five gesture fields go in as one list so a single equals compares type, operation,
        // coordinates and movement together.
        library.setGlassTouchGestureStatusCallback(gesture -> heard.add(List.of(
                gesture.getTouchType(), gesture.getTouchOperation(),
                gesture.getXCoordinate(), gesture.getYCoordinate(), gesture.getMovement())));
        start();

        service.setBatteryLevel(42);
        service.setDeviceStatus(ExternalDeviceStatus.State.CONNECTED,
                ExternalDeviceStatus.State.DISCONNECTED, true);
        service.setSpacesMode(ExternalDeviceService.SPACES_MODE_ON);
        service.setDisplayStatus(DisplayStatus.ON.getCode());
        // Type 0x01 and operation 0x05 decode to SWIPE and NEXT; the coordinates and movement pass
        // through unchanged.
        service.touch(0x01, 0x05, 10, 20, 3);
        service.powerOff();
        // The last four pushes follow powerOff and each carries a code outside its enum; none of
        // them reaches a listener.
        service.setSpacesMode(7);
        service.setDisplayStatus(9);
        service.touch(0x03, 0x00, 0, 0, 0);
        service.touch(0x00, 0x0A, 0, 0, 0);

        // Events arrive in the order they were pushed, one entry each for the first six.
        assertEquals(List.of(42, GlassStatus.ConnectionState.DISCONNECTED, SpacesModeStatus.ON,
                DisplayStatus.ON, List.of(GlassTouchGestureStatus.TouchType.SWIPE,
                        GlassTouchGestureStatus.TouchOperation.NEXT, 10, 20, 3), "power off"), heard);
    }

    @Test
    public void requestsCheckPairingBeforeGlassConnection() {
        start();
        // With the glass both unpaired and disconnected, the pairing failure is the one reported.
        service.setPaired(false);
        service.setConnected(false);
        assertEquals(GLASS_NOT_PAIRED, library.getBatteryLevel().getState());
        service.setPaired(true);
        // Once paired, the same request reports the missing connection instead.
        assertEquals(GLASS_NOT_CONNECTED, library.getBatteryLevel().getState());
    }

    @Test
    public void serviceTimeoutAndRemoteExceptionAreMapped() {
        service = new ExternalDeviceService() {
            @Override
            public ExternalResult getBatteryLevel() {
                // A timeout from the service is reported as GLASS_NOT_CONNECTED_OR_TIMEOUT.
                return ExternalResult.timeout();
            }

            @Override
            public ExternalResult spacesModeOn() throws RemoteException {
                throw new RemoteException("service died");
            }
        };
        start();
        assertEquals(GLASS_NOT_CONNECTED_OR_TIMEOUT, library.getBatteryLevel().getState());
        // A RemoteException becomes SERVICE_ERROR in the Result and also a CONNECTION_ERROR
        // service state.
        assertEquals(SERVICE_ERROR, library.spacesModeOn().getState());
        // Result.State has no CONNECTION_ERROR, so the bare name here is the ServiceState one.
        assertEquals(CONNECTION_ERROR, states.get(states.size() - 1));
    }

    @Test
    public void logLinesAppearOnlyWhileEnabled() {
        start();
        library.getBatteryLevel();
        // Logging is off by default, so a request writes nothing under the MirzaLibrary tag.
        assertTrue(ShadowLog.getLogsForTag("MirzaLibrary").isEmpty());

        library.setLogEnable(true);
        library.getBatteryLevel();
        int lines = ShadowLog.getLogsForTag("MirzaLibrary").size();
        assertTrue(lines > 0);

        library.setLogEnable(false);
        library.getBatteryLevel();
        // Once logging is turned off again, a request adds no lines, so the count stays where it
        // was.
        assertEquals(lines, ShadowLog.getLogsForTag("MirzaLibrary").size());
    }
}
