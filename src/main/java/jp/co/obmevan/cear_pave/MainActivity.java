/*
 * Connects a Flutter UI to a Bluetooth device over one MethodChannel: Dart calls go in through a
 * PaveMethodCallHandler, and connection, device-info and upgrade notifications go back out.
 * Connection changes arrive through deviceListener. On a disconnect it clears battery and music
 * data before telling Dart. Four repositories are reached only through getters that throw while
 * unset, and ListenerRegistrar attaches observers to their data streams. Device writes are posted
 * to the shared Dispatcher as runnables instead of running inline. Upgrade reports pass through
 * onUpgradeProgress, which turns them into progress maps for Dart or into native confirmation
 * dialogs, keeping at most one dialog in alertDialog.
 */
package jp.co.obmevan.cear_pave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import base.ListenerBase;

import battery.BatteryRepository;

import charger.ChargerStatus;

import codes.CodeUtils;

import app.bluetooth.DeviceSession;

import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

import deviceinfo.DeviceInfoRepository;

import app.bluetooth2.Device;
import app.bluetooth2.DeviceSource;

import app.upgrade.dialog.UpgradeDialogHelper;

import app.discovery.DiscoveryContract;

import dispatch.Dispatcher;

import gaia.GaiaInfo;

import app.ble.gatt.GattWriteRunnable;

import app.pave.ui.ActivityObserver;
import app.pave.ui.PaveMethodCallHandler;
import app.pave.ui.UpgradeObserver;
import app.pave.ui.ConfirmClickHandler;
import app.pave.ui.DeliverByteTask;
import app.pave.ui.DialogClickHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import listeners.DeviceListener;

import music.MusicRepository;

import util.LoggingRunnable;

import upgrade.UpgradeRepository;

import f5.Confirmation;
import f5.Status;
import f5.UpdateState;

import i5.Action;
import i5.ErrorCode;

public final class MainActivity extends FlutterActivity {
    public DiscoveryContract _discoveryRepository;
    public DeviceSession connectedDevice;
    /**
     * Source of the name and address entries in sendDeviceInformation; while it is null, that
     * method sends an empty list.
     */
    public Device deviceInfo;
    /**
     * The upgrade confirmation dialog currently open, or null. onUpgradeProgress builds a new
     * dialog only while this is null, and clears it when an INITIALISATION state arrives.
     */
    public AlertDialog alertDialog;
    public UpgradeDialogHelper _pave;
    /**
     * Last upgrade progress as a percentage from 0 to 100. It is sent to Dart divided by 100, and
     * the end-of-upgrade report reuses it.
     */
    public double progress;
    public boolean updateInProgress = false;
    public DeviceSource _connectionRepository;
    /**
     * Null until configureFlutterEngine runs. Every sender below throws
     * UninitializedPropertyAccessException under the name "_methodChannel" while it is null,
     * instead of silently dropping the message.
     */
    public MethodChannel methodChannel;
    /**
     * Turns connection callbacks into channel messages: a text status on
     * "device_connection_message" plus a numeric notification, 0 for connected and 1 for
     * disconnected or failed.
     */
    public final DeviceListener deviceListener = new DeviceListener() {

        @Override
        public final void onConnectionFailed(final DeviceDescriptor device, final DisconnectReason reason) {
            Intrinsics.checkNotNullParameter(device, "device");
            Intrinsics.checkNotNullParameter(reason, "reason");
            // A failed attempt sends "connectFailed" and then the same disconnected notification,
            // 1, that a normal disconnect sends.
            final MethodChannel methodChannel = MainActivity.this.methodChannel;
            if (methodChannel != null) {
                methodChannel.invokeMethod("device_connection_message", "connectFailed", null);
                final MethodChannel methodChannel2 = MainActivity.this.methodChannel;
                if (methodChannel2 != null) {
                    methodChannel2.invokeMethod("device_disconnected_Notification", 1, null);
                } else {
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it is never reached; it only satisfies Java's flow rules for the
                    // branch.
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                throw null;
            }
        }

        @Override
        public final void onDeviceStateChanged(final DeviceDescriptor device, final DeviceState state) {
            Intrinsics.checkNotNullParameter(device, "device");
            Intrinsics.checkNotNullParameter(state, "state");
            // Only CONNECTED, DISCONNECTED and CONNECTING produce messages; any other state is
            // ignored.
            if (state == DeviceState.CONNECTED) {
                final MethodChannel methodChannel = MainActivity.this.methodChannel;
                if (methodChannel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
                methodChannel.invokeMethod("device_connection_message", "connectSuccess", null);
                final MethodChannel methodChannel2 = MainActivity.this.methodChannel;
                if (methodChannel2 != null) {
                    methodChannel2.invokeMethod("device_connected_Notification", 0, null);
                    // One second after the connected notification, a LoggingRunnable built with
                    // this activity is posted to the shared Dispatcher rather than run inline.
                    Dispatcher.getInstance().postDelayed(new LoggingRunnable(22, MainActivity.this), 1000L);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
            }
            else if (state == DeviceState.DISCONNECTED) {
                // Battery and music data are cleared before Dart hears of the disconnect. Device
                // info and upgrade state are kept, because resetRepositories gets false.
                MainActivity.this.resetRepositories(false);
                final MethodChannel methodChannel3 = MainActivity.this.methodChannel;
                if (methodChannel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
                methodChannel3.invokeMethod("device_connection_message", "disconnected", null);
                final MethodChannel methodChannel4 = MainActivity.this.methodChannel;
                if (methodChannel4 != null) {
                    methodChannel4.invokeMethod("device_disconnected_Notification", 1, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
            }
            else if (state == DeviceState.CONNECTING) {
                final MethodChannel methodChannel5 = MainActivity.this.methodChannel;
                if (methodChannel5 != null) {
                    methodChannel5.invokeMethod("device_connection_message", "awaitingTransportSetUp", null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
            }
        }
    };
    public double[] sampleBuffer = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
    /**
     * Holds the values read by sendDeviceInformation; any of its fields still null is sent as an
     * empty string, or as false for the charger.
     */
    public final GaiaInfo gaiaInfo = new GaiaInfo(1);
    /**
     * Created along with the activity, but its observers are attached only when registerListeners
     * runs, after all four repositories exist.
     */
    public final ListenerRegistrar repositoryListeners = new ListenerRegistrar();
    /**
     * The four repositories below are assigned after construction and are read only through their
     * getters, which throw while the field is null.
     */
    public MusicRepository musicProcessingRepository;
    public BatteryRepository batteryRepository;
    public DeviceInfoRepository deviceInfoRepository;
    public UpgradeRepository upgradeRepository;

    public MainActivity() {
        new LinkedHashSet<>();
    }

    @Override
    public final void configureFlutterEngine(final FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        // Plugins are registered first. From the next statement on, methodChannel is non-null and
        // incoming Dart calls go to a PaveMethodCallHandler holding this activity.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        (this.methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "jp.co.obmevan.example.my_app/bluetooth")).setMethodCallHandler(new PaveMethodCallHandler(this));
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null. Callers such as
     * resetRepositories and registerListeners therefore fail at once if the battery repository was
     * never assigned.
     */
    public final BatteryRepository getBatteryRepository() {
        final BatteryRepository batteryRepository = this.batteryRepository;
        if (batteryRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_batteryRepository");
            throw null;
        }
        return batteryRepository;
    }

    /**
     * Same contract as getBatteryRepository, applied to the device-info repository.
     */
    public final DeviceInfoRepository getDeviceInfoRepository() {
        final DeviceInfoRepository deviceInfoRepository = this.deviceInfoRepository;
        if (deviceInfoRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_deviceInfoRepository");
            throw null;
        }
        return deviceInfoRepository;
    }

    /**
     * Same contract as getBatteryRepository, applied to the music repository that
     * resetRepositories always clears.
     */
    public final MusicRepository getMusicProcessingRepository() {
        final MusicRepository musicProcessingRepository = this.musicProcessingRepository;
        if (musicProcessingRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_musicProcessingRepository");
            throw null;
        }
        return musicProcessingRepository;
    }

    /**
     * Same contract as getBatteryRepository, applied to the upgrade repository, which also answers
     * IN_PROGRESS confirmations in onUpgradeProgress.
     */
    public final UpgradeRepository getUpgradeRepository() {
        final UpgradeRepository upgradeRepository = this.upgradeRepository;
        if (upgradeRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_upgradeRepository");
            throw null;
        }
        return upgradeRepository;
    }

    /**
     * Sends two notifications in order: first the device-information list, then the charging flag
     * as a boolean.
     */
    public final void sendDeviceInformation() {
        final ArrayList list = new ArrayList();
        final Device deviceInfo = this.deviceInfo;
        // Without a device the list stays empty, but it is still sent.
        if (deviceInfo != null) {
            list.add(deviceInfo.deviceName);
            final String manufacturer = this.gaiaInfo.manufacturer;
            // Missing GAIA strings become "" so each entry keeps a fixed position in the list.
            list.add(manufacturer == null ? "" : manufacturer);
            final String model = this.gaiaInfo.model;
            list.add(model == null ? "" : model);
            final String serialNumber = this.gaiaInfo.serialNumber;
            list.add(serialNumber == null ? "" : serialNumber);
            final Integer gaiaVersion = (Integer) this.gaiaInfo.gaiaVersion;
            // A version of 3 yields "GAIA version 3"; a null version yields "GAIA version " with a
            // trailing space.
            list.add("GAIA version " + String.valueOf(gaiaVersion != null ? (Object) gaiaVersion : ""));
            final Device deviceInfo1 = this.deviceInfo;
            // The field is read again here; checkNotNull throws a NullPointerException if it
            // became null after the check above.
            Intrinsics.checkNotNull(deviceInfo1);
            list.add(deviceInfo1.deviceAddress);
            final Device deviceInfo2 = this.deviceInfo;
            Intrinsics.checkNotNull(deviceInfo2);
            list.add(deviceInfo2.deviceAddress);
        }
        final MethodChannel methodChannel = this.methodChannel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
            throw null;
        }
        methodChannel.invokeMethod("getDeviceInformation_Notification", list, null);
        final ChargerStatus chargerStatus = (ChargerStatus) this.gaiaInfo.chargerStatus;
        // charging stays false for a null status and for any status other than
        // ChargerStatus.Charging.INSTANCE.
        boolean charging = false;
        if (chargerStatus != null) {
            Intrinsics.checkNotNull(chargerStatus);
            charging = Intrinsics.areEqual(chargerStatus, ChargerStatus.Charging.INSTANCE);
        }
        final MethodChannel methodChannel2 = this.methodChannel;
        if (methodChannel2 != null) {
            methodChannel2.invokeMethod("getChargerStatus_Notification", charging, null);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
        throw null;
    }

    /**
     * With b false, only music and battery data are cleared, as on disconnect. With b true, device
     * info and upgrade state are cleared as well. Music is always reset first and upgrade last.
     */
    public final void resetRepositories(final boolean b) {
        this.getMusicProcessingRepository().reset();
        this.getBatteryRepository().reset();
        if (b) {
            this.getDeviceInfoRepository().reset();
            this.getUpgradeRepository().reset();
        }
    }

    /**
     * Sends command n with payload array by posting a GattWriteRunnable in mode 1 to the
     * Dispatcher, so the write is queued rather than done here. The application context, not the
     * activity, goes into the Ref.ObjectRef holder the runnable receives.
     */
    public final void sendPacket(final int n, final byte[] array) {
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = this.getApplicationContext();
        Dispatcher.getInstance().post(new GattWriteRunnable(this, objectRef, n, array, 1));
    }

    /** Asks the device for setting n: a command with an empty payload. */
    public final void readSetting(final Context context, final int n) {
        this.sendPacket(n, new byte[0]);
    }

    /**
     * Queues a single-byte write of b for setting n through a DeliverByteTask. Unlike sendPacket,
     * this uses the caller's context, wrapped in a Ref.ObjectRef.
     */
    public final void writeSetting(final Context context, final int n, final byte b) {
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = context;
        Dispatcher.getInstance().post(new DeliverByteTask(this, objectRef, n, b));
    }

    /**
     * Like writeSetting but for a byte array. Both the context and the array travel in
     * Ref.ObjectRef holders to a GattWriteRunnable built in mode 2.
     */
    public final void writeSettingBytes(final Context context, final int n, final byte[] array) {
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = context;
        final Ref.ObjectRef bytesRef = new Ref.ObjectRef();
        bytesRef.element = array;
        Dispatcher.getInstance().post(new GattWriteRunnable(this, objectRef, n, bytesRef, 2));
    }

    /**
     * Routes one upgrade status report by its type. Index 1 or 2 sends a progress map to Dart, 3
     * handles a confirmation request, 4 reports how the upgrade ended, and any other index is
     * dropped.
     */
    public final void onUpgradeProgress(final Status info) {
        final int type = info.type;
        int index;
        // A type of 0 maps to -1 and so matches no branch. Otherwise StateMap turns the type's
        // ordinal into an index: for example, ordinal 2 becomes 3, the confirmation branch.
        if (type == 0) {
            index = -1;
        } else {
            index = StateMap.ordinalMap[CodeUtils.ordinalOf(type)];
        }
        if (index != 1 && index != 2) {
            if (index != 3) {
                if (index == 4) {
                    final ErrorCode endType = info.endType;
                    Intrinsics.checkNotNullExpressionValue(endType, "info.getEndType()");
                    String statusText;
                    // Each end code picks a fixed message. An ordinal outside 0 to 4 leaves
                    // statusText empty, and then nothing is sent.
                    switch (endType.ordinal()) {
                        case 0:
                            statusText = "The file has successfully been uploaded to the device. The device will reboot at a later time to install the update.";
                            break;
                        case 1:
                            statusText = "The upgrade has successfully completed.";
                            break;
                        case 2:
                            statusText = "The upgrade was cancelled as a different upgrade is currently in progress.";
                            break;
                        case 3:
                            statusText = "The upgrade has aborted.";
                            break;
                        case 4:
                            statusText = "The upgrade was installed but the security version could not be updated. \nTrying again may resolve the version update.";
                            break;
                        default:
                            statusText = "";
                            break;
                    }
                    if (!Intrinsics.areEqual(statusText, "")) {
                        final HashMap map = new HashMap();
                        // The end report always allows exit and reuses the last stored progress;
                        // for example, a stored 100.0 is sent as 1.0.
                        map.put("canExit_key", Boolean.TRUE);
                        map.put("progress_key", this.progress / 100);
                        map.put("progressText_key", "");
                        map.put("statusText_key", statusText);
                        map.put("state_key", endType.toString());
                        final MethodChannel methodChannel = this.methodChannel;
                        if (methodChannel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                            throw null;
                        }
                        methodChannel.invokeMethod("getUpdateProgressAlert_Notification", map, null);
                    }
                }
            } else {
                final Confirmation confirmation = info.confirmation;
                Intrinsics.checkNotNullExpressionValue(confirmation, "info.getConfirmation()");
                final Action[] options = info.options;
                Intrinsics.checkNotNullExpressionValue(options, "info.getOptions()");
                // The request and each offered action are logged before any dialog is considered.
                Log.d("PAVE showConfirmation", confirmation.toString());
                for (final Action option : options) {
                    Log.d("PAVE showConfirmation", option.toString());
                }
                // This holder carries the application context to the repository and to every click
                // handler built below.
                final Ref.ObjectRef contextRef = new Ref.ObjectRef();
                contextRef.element = this.getApplicationContext();
                final Confirmation inProgress = Confirmation.IN_PROGRESS;
                // IN_PROGRESS is answered at once with CONFIRM and never shows a dialog.
                if (confirmation == inProgress) {
                    this.getUpgradeRepository().sendConfirmation((Context) contextRef.element, inProgress, Action.CONFIRM);
                } else if (this.alertDialog == null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // A low-battery request offers only an abort button.
                    if (confirmation == Confirmation.BATTERY_LOW_ON_DEVICE) {
                        builder.setTitle("Low battery");
                        builder.setMessage("The battery is low on this device.\nPlease connect it to a charger.");
                        builder.setPositiveButton("ABORT", new DialogClickHandler(this, contextRef, 0));
                    } else if (confirmation == Confirmation.COMMIT) {
                        builder.setTitle("\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u6e96\u5099\u5b8c\u4e86");
                        builder.setMessage("\u30c7\u30d0\u30a4\u30b9\u304c\u30bd\u30d5\u30c8\u30a6\u30a7\u30a2\u3092\u66f4\u65b0\u3057\u307e\u3057\u305f\u3002\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3092\u5b9f\u884c\u3057\u307e\u3059\u304b\uff1f\n\u3053\u306e\u5834\u5408\u3001\u30c7\u30d0\u30a4\u30b9\u304c\u518d\u8d77\u52d5\u3059\u308b\u53ef\u80fd\u6027\u304c\u3042\u308b\u3053\u3068\u306b\u3054\u6ce8\u610f\u304f\u3060\u3055\u3044\u3002\u3053\u306e\u5834\u5408\u3001\u30b9\u30c8\u30ea\u30fc\u30df\u30f3\u30b0\u3001\u901a\u8a71\u306a\u3069\u3001\u30c7\u30d0\u30a4\u30b9\u3068\u306e\u7d99\u7d9a\u7684\u306a\u63a5\u7d9a\u304c\u7d42\u4e86\u3057\u307e\u3059\u3002");
                        // COMMIT gets a confirm button, ConfirmClickHandler in mode 0, and a
                        // cancel button, DialogClickHandler in mode 1.
                        builder.setPositiveButton("OK", new ConfirmClickHandler(this, contextRef, confirmation, 0));
                        builder.setNegativeButton("Cancel", new DialogClickHandler(this, contextRef, 1));
                    } else if (confirmation == Confirmation.TRANSFER_COMPLETE) {
                        builder.setTitle("\u30d5\u30a1\u30a4\u30eb\u8ee2\u9001\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f");
                        builder.setMessage("\u30d5\u30a1\u30a4\u30eb\u306e\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb\u306e\u6e96\u5099\u304c\u3067\u304d\u307e\u3057\u305f\u3002\n\u7d9a\u884c\u3057\u307e\u3059\u304b\uff1f\n\u30c7\u30d0\u30a4\u30b9\u304c\u518d\u8d77\u52d5\u3059\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002");
                        // TRANSFER_COMPLETE offers three buttons: confirm handlers in modes 1 and
                        // 2, plus a cancel handler in mode 2.
                        builder.setPositiveButton("OK, \u4eca\u3059\u3050\u518d\u8d77\u52d5\u3059\u308b",
                                new ConfirmClickHandler(this, contextRef, confirmation, 1));
                        builder.setNegativeButton("Cancel", new DialogClickHandler(this, contextRef, 2));
                        builder.setNeutralButton("OK, \u5f8c\u3067\u518d\u8d77\u52d5\u3059\u308b",
                                new ConfirmClickHandler(this, contextRef, confirmation, 2));
                    } else if (confirmation == Confirmation.WARNING_FILE_IS_DIFFERENT) {
                        builder.setTitle("Different file");
                        builder.setMessage("A previous unfinished upgrade has been processed with a different file. By continuing the current upgrade the device will loose all information from that previous upgrade.\nDo you want to continue?");
                        // A different-file warning offers continue, which confirms through mode 0,
                        // or abort, DialogClickHandler in mode 3.
                        builder.setPositiveButton("CONTINUE", new ConfirmClickHandler(this, contextRef, confirmation, 0));
                        builder.setNegativeButton("ABORT", new DialogClickHandler(this, contextRef, 3));
                    }
                    // Not cancelable, so back presses and outside touches cannot close the dialog;
                    // only one of its buttons does.
                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();
                    // The dialog is stored before show(), so the null check above blocks a second
                    // dialog from later reports.
                    this.alertDialog = dialog;
                    Intrinsics.checkNotNull(dialog);
                    dialog.show();
                }
            }
        } else {
            final UpdateState state = info.state;
            Intrinsics.checkNotNullExpressionValue(state, "info.getState()");
            final double stateProgress = info.progress;
            final HashMap map = new HashMap();
            map.put("canExit_key", Boolean.TRUE);
            // Only transfer-phase states carry a live percentage. Startup states reset it to 0,
            // and every other state counts as 100. For example, UPLOAD at 42.5 is sent as 0.425.
            if (state == UpdateState.UPLOAD || state == UpdateState.PAUSED || state == UpdateState.VALIDATION) {
                this.progress = stateProgress;
            } else if (state == UpdateState.INITIALISATION || state == UpdateState.REBOOT || state == UpdateState.RECONNECTING) {
                this.progress = 0.0;
            } else {
                this.progress = 100.0;
            }
            map.put("progress_key", this.progress / 100);
            map.put("progressText_key", "");
            String statusText;
            if (state == UpdateState.UPLOAD) {
                statusText = "Transferring.";
            } else if (state == UpdateState.PAUSED) {
                statusText = "Paused.";
            } else if (state == UpdateState.VALIDATION) {
                statusText = "Validating.";
            } else if (state == UpdateState.INITIALISATION || state == UpdateState.REBOOT || state == UpdateState.RECONNECTING) {
                statusText = "Starting.";
            } else {
                // States without a fixed label are shown by their own toString().
                statusText = state.toString();
            }
            map.put("statusText_key", statusText);
            map.put("state_key", state.toString());
            final MethodChannel methodChannel = this.methodChannel;
            if (methodChannel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                throw null;
            }
            // Progress reports and end reports share this channel method and the same five map
            // keys.
            methodChannel.invokeMethod("getUpdateProgressAlert_Notification", map, null);
            // A fresh INITIALISATION closes any leftover confirmation dialog and clears the field,
            // so the next request can open a new one.
            if (state == UpdateState.INITIALISATION) {
                final Dialog dialog = this.alertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                this.alertDialog = null;
            }
        }
    }

    /**
     * Holds one observer per repository stream. Each ActivityObserver or UpgradeObserver receives
     * the activity and a mode number from 0 to 3.
     */
    public final class ListenerRegistrar extends ListenerBase
    {
        public final UpgradeObserver batteryLevelListener;
        public final ActivityObserver batteryStateListener;
        public final UpgradeObserver deviceInfoChangeListener;
        public final ActivityObserver deviceInfoListener;
        public final ActivityObserver musicListener;
        public final UpgradeObserver upgradeListener;
        public final UpgradeObserver upgradeProgressListener;
        public final ActivityObserver upgradeStatusListener;

        public ListenerRegistrar() {
            this.batteryStateListener = new ActivityObserver(MainActivity.this, 0);
            this.batteryLevelListener = new UpgradeObserver(MainActivity.this, 0);
            this.deviceInfoListener = new ActivityObserver(MainActivity.this, 1);
            this.deviceInfoChangeListener = new UpgradeObserver(MainActivity.this, 1);
            this.musicListener = new ActivityObserver(MainActivity.this, 2);
            this.upgradeListener = new UpgradeObserver(MainActivity.this, 2);
            this.upgradeStatusListener = new ActivityObserver(MainActivity.this, 3);
            this.upgradeProgressListener = new UpgradeObserver(MainActivity.this, 3);
        }

        /**
         * Attaches all eight observers. Each getter throws if its repository is unset, so all four
         * repositories must be assigned first. A throw partway through leaves the observers added
         * before it attached.
         */
        public final void registerListeners() {
            MainActivity.this.getBatteryRepository().getStateData().addObserver(this.batteryStateListener);
            MainActivity.this.getBatteryRepository().getLevelData().addObserver(this.batteryLevelListener);
            MainActivity.this.getDeviceInfoRepository().getInfoData().addObserver(this.deviceInfoListener);
            MainActivity.this.getDeviceInfoRepository().getChangeData().addObserver(this.deviceInfoChangeListener);
            MainActivity.this.getMusicProcessingRepository().getMusicData().addObserver(this.musicListener);
            MainActivity.this.getUpgradeRepository().getUpgradeData().addObserver(this.upgradeListener);
            MainActivity.this.getUpgradeRepository().getStatusData().addObserver(this.upgradeStatusListener);
            MainActivity.this.getUpgradeRepository().getProgressData().addObserver(this.upgradeProgressListener);
        }
    }

    // Maps the upgrade progress type to the branch taken in onUpgradeProgress.
    public static final class StateMap
    {
        /**
         * Indexed by an ordinal from CodeUtils.ordinalOf. Ordinals 0 to 3 hold 1 to 4, and any
         * slot left unset holds 0, which onUpgradeProgress ignores.
         */
        public static final int[] ordinalMap;

        static {
            // Each assignment sits in its own try, so a NoSuchFieldError skips one entry instead
            // of failing class initialisation.
            final int[] array = new int[CodeUtils.valuesOf(3).length];
            try {
                array[1] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError) {}
            try {
                array[0] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError2) {}
            try {
                array[2] = 3;
            }
            catch (NoSuchFieldError noSuchFieldError3) {}
            final int[] array2 = new int[CodeUtils.valuesOf(6).length];
            try {
                array2[5] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError4) {}
            try {
                array2[2] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError5) {}
            // This table becomes ordinalMap: ordinal i maps to i + 1, so ordinal 0 reaches the
            // progress branch and ordinal 3 the end-report branch.
            final int[] array3 = new int[CodeUtils.valuesOf(4).length];
            try {
                array3[0] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError6) {}
            try {
                array3[1] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError7) {}
            try {
                array3[2] = 3;
            }
            catch (NoSuchFieldError noSuchFieldError8) {}
            try {
                array3[3] = 4;
            }
            catch (NoSuchFieldError noSuchFieldError9) {}
            ordinalMap = array3;
            final int[] array4 = new int[ErrorCode.values().length];
            try {
                array4[0] = 1;
            }
            catch (NoSuchFieldError noSuchFieldError10) {}
            try {
                array4[1] = 2;
            }
            catch (NoSuchFieldError noSuchFieldError11) {}
            try {
                array4[2] = 3;
            }
            catch (NoSuchFieldError noSuchFieldError12) {}
            try {
                array4[3] = 4;
            }
            catch (NoSuchFieldError noSuchFieldError13) {}
            try {
                array4[4] = 5;
            }
            catch (NoSuchFieldError noSuchFieldError14) {}
        }
    }
}
