/*
 * A single LiveData observer class whose variant, fixed at construction, picks which of four
 * MainActivity updates onChanged performs and how it casts its data. Variant 0 requests battery
 * levels for a non-empty set of Bluetooth devices. Variant 1 copies version numbers into the
 * activity's gaiaInfo and resends device information. Variant 2 pushes the user's equalizer band
 * settings to Flutter, and any other variant only logs an upgrade size. Each branch checks that
 * the activity is non-null before using it.
 */
package app.pave.ui;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import jp.co.obmevan.cear_pave.MainActivity;

import k4.BandSetting;

import o7.EqualizerEvent;

import r7.VersionInfo;

import androidx.lifecycle.Observer;

public final class ActivityObserver implements Observer {

    public final int variant;

    public final MainActivity activity;

    public ActivityObserver(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.variant) {
            case 0:
                MainActivity activity = this.activity;
                Set btDevices = (Set) data;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null or empty set is ignored, so no battery request is made when there are no
                // devices to ask about.
                if (!(btDevices == null || btDevices.isEmpty())) {
                    Context applicationContext = activity.getApplicationContext();
                    activity.getBatteryRepository().requestBatteryLevels(applicationContext, btDevices);
                    return;
                }
                return;
            case 1:
                MainActivity activity2 = this.activity;
                VersionInfo model = (VersionInfo) data;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                if (model == null) {
                    return;
                }
                activity2.gaiaInfo.chargerStatus = model.minor;
                activity2.gaiaInfo.gaiaVersion = model.major;
                activity2.sendDeviceInformation();
                return;
            case 2:
                MainActivity activity3 = this.activity;
                // The event payload itself is not read; the values come from the repository's
                // stored user configuration.
                EqualizerEvent configs = (EqualizerEvent) data;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.getMusicProcessingRepository();
                Iterable userSetConfiguration = activity3.getMusicProcessingRepository().getUserSetConfiguration();
                Intrinsics.checkNotNullExpressionValue(userSetConfiguration, "_musicProcessingReposito\u2026tedUserSetConfiguration()");
                for (BandSetting config : (Iterable<BandSetting>) userSetConfiguration) {
                    // band is used directly as an array index, so it must lie within sampleBuffer.
                    // For example, band 3 with value 5 sets sampleBuffer[3] = 5, and slots with no
                    // setting keep their earlier values.
                    activity3.sampleBuffer[config.band] = config.value;
                }
                Log.i("PAVE notifyEqBandConfigObserver", CollectionsKt.joinToString(userSetConfiguration, ", ", "", "", -1, "...", EqBandFormatter.INSTANCE));
                Log.i("PAVE notifyEqBandConfigObserver", ArraysKt.joinToString(activity3.sampleBuffer, ", ", "", "", -1, "...", null));
                MethodChannel methodChannel = activity3.methodChannel;
                // Throws if the channel was never assigned, instead of silently dropping the
                // notification.
                if (methodChannel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_methodChannel");
                    throw null;
                }
                methodChannel.invokeMethod("getEqSetting_Notification", activity3.sampleBuffer, null);
                return;
            default:
                MainActivity activity4 = this.activity;
                Integer size = (Integer) data;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                Log.d("PAVE updateUpgradeSize", String.valueOf(size));
                return;
        }
    }
}
