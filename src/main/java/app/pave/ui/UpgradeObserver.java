/*
 * A LiveData observer whose variant, fixed at construction, selects how onChanged handles upgrade
 * and device data for MainActivity. Variant 0 merges battery levels into gaiaInfo and sends one
 * level to Flutter. Variant 1 copies device details into gaiaInfo and resends device information.
 * Variant 2 turns an upgrade Resource into progress updates, logs or a failure dialog. Branches
 * dispatch on enum ordinals obtained through CodeUtils.ordinalOf, so their numbers depend on each
 * enum's constant order.
 */
package app.pave.ui;

import android.app.AlertDialog;
import android.util.Log;

import b.UpgradeStates;

import platform.EnumChecks;

import c0.UpgradeEvent;

import io.flutter.plugin.common.MethodChannel;

import f5.Error;
import f5.Status;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import jp.co.obmevan.cear_pave.MainActivity;

import codes.CodeUtils;

import app.resource.Resource;

import p4.Peer;

import r7.DeviceDetails;

import gaia.GaiaInfo;

import androidx.lifecycle.Observer;

import x2.DialogActionListener;

public final class UpgradeObserver implements Observer {

    public final int variant;

    public final MainActivity activity;

    public UpgradeObserver(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.variant) {
            case 0:
                MainActivity activity = this.activity;
                Map map = (Map) data;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (map == null || map.isEmpty()) {
                    return;
                }
                // Entries are copied one by one, so a key already present has its level
                // overwritten, while keys absent from the new map keep their old levels.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    activity.gaiaInfo.batteryLevels.put(entry.getKey(), entry.getValue());
                }
                if (!activity.gaiaInfo.batteryLevels.isEmpty()) {
                    Iterable keys = activity.gaiaInfo.batteryLevels.keySet();
                    Intrinsics.checkNotNullParameter(keys, "<this>");
                    // First key of the battery map.
                    Object first;
                    // Takes the first key in the key set's iteration order; the emptiness check
                    // above means the NoSuchElementException branch is not reached.
                    if (keys instanceof List) {
                        first = CollectionsKt.first((List) keys);
                    } else {
                        Iterator iterator = keys.iterator();
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                        first = iterator.next();
                    }
                    Peer peer = (Peer) first;
                    GaiaInfo gaiaInfo = activity.gaiaInfo;
                    Intrinsics.checkNotNullParameter(peer, "battery");
                    Integer num = (Integer) gaiaInfo.batteryLevels.get(peer);
                    MethodChannel methodChannel = activity.methodChannel;
                    if (methodChannel != null) {
                        // Only the first peer's level is sent; for example, levels {A=80, B=75}
                        // with A iterated first send 80.
                        methodChannel.invokeMethod("getBatteryState_Notification", num, null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                        throw null;
                    }
                }
                return;
            case 1:
                MainActivity activity2 = this.activity;
                DeviceDetails model = (DeviceDetails) data;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                if (model == null) {
                    return;
                }
                activity2.gaiaInfo.serialNumber = model.serialNumber;
                activity2.gaiaInfo.model = model.name == null ? model.defaultName : model.name;
                activity2.gaiaInfo.manufacturer = model.hardwareVersion;
                // Called only after all three fields are set, so the information pushed out is
                // complete.
                activity2.sendDeviceInformation();
                return;
            case 2:
                MainActivity activity3 = this.activity;
                Resource result = (Resource) data;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                if (result != null) {
                    int status = result.status;
                    EnumChecks.checkNotNull(status, "result.getStatus()");
                    Status info = (Status) result.data;
                    Error error = (Error) result.error;
                    // Ordinal 0 logs and reports progress when data is present. Ordinal 1 shows a
                    // failure dialog when an error is present. Ordinal 2 reports progress without
                    // logging, and any other ordinal only logs the status, data and error.
                    int responseType = CodeUtils.ordinalOf(status);
                    if (responseType != 0) {
                        if (responseType == 1) {
                            if (error != null) {
                                Log.d("PAVE updateUpgradeResult", UpgradeStates.name(status));
                                Log.d("PAVE updateUpgradeResult", String.valueOf(info));
                                int errorStatus = error.errorStatus;
                                EnumChecks.checkNotNull(errorStatus, "fail.getErrorStatus()");
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity3);
                                int errorType = CodeUtils.ordinalOf(errorStatus);
                                // Error ordinals 2 and 5 each get a specific message, and every
                                // other ordinal gets the general upgrade error message.
                                String message = errorType != 2 ? errorType != 5 ? "アップグレード中にエラーが発生しました。" : "プロトコルエラーのため、アップグレードに失敗しました。\nこのモバイルアプリケーションの最新バージョンをお探しください。" : "プロセスエラーによりアップグレードに失敗しました。";
                                builder.setTitle("Upgrade failed");
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogActionListener(1, activity3));
                                // Not cancelable, so the dialog closes only through its OK button.
                                builder.setCancelable(false);
                                activity3.alertDialog = builder.create();
                                AlertDialog alertDialog = activity3.alertDialog;
                                Intrinsics.checkNotNull(alertDialog);
                                alertDialog.show();
                            }
                            // Failure results return here, so onUpgradeProgress is never called
                            // for them, even when data is present.
                            return;
                        }
                        if (responseType != 2) {
                            Log.d("PAVE updateUpgradeResult", UpgradeStates.name(status));
                            Log.d("PAVE updateUpgradeResult", String.valueOf(info));
                            Log.d("PAVE updateUpgradeResult", String.valueOf(error));
                            return;
                        }
                        // For ordinal 2 with non-null data, control falls through to the progress
                        // call below without logging.
                        if (info == null) {
                            return;
                        }
                    } else {
                        if (info == null) {
                            return;
                        }
                        Log.d("PAVE updateUpgradeResult", UpgradeStates.name(status));
                        Log.d("PAVE updateUpgradeResult", info.toString());
                    }
                    // Reached only from ordinals 0 and 2 with non-null data.
                    activity3.onUpgradeProgress(info);
                }
                return;
            default:
                MainActivity activity4 = this.activity;
                UpgradeEvent event = (UpgradeEvent) data;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                return;
        }
    }
}
