/*
 * Tests two GATT helpers built on RxAndroidBle. LoggingPropertyChecker reports a characteristic
 * that lacks a required property by logging PropertyErrorFormatter's message instead of failing. A
 * second chain turns the services discovered on a connection into RxBleDeviceServices. Bluetooth
 * here is Robolectric's shadow, so the test can check that the very service object it registered
 * comes back.
 */
package gatt;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideCharacteristicPropertiesParserFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class GattHelpersTest {
    private static final UUID UUID_A = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    @Test
    public void loggingCheckerLogsTheMismatchInsteadOfFailing() {
        List<String> logged = new ArrayList<>();
        // A warning-level logger that stores each message; full UUID logging is needed because the
        // expected text contains the whole UUID.
        RxBleClient.updateLogOptions(new LogOptions.Builder().setLogLevel(LogConstants.WARN)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL).setLogger((level, tag, message) -> logged.add(message)).build());
        // Drops anything logged while the options were applied, so only the checker's output is
        // compared.
        logged.clear();
        PropertyErrorFormatter formatter = new PropertyErrorFormatter(
                ConnectionModule_ProvideCharacteristicPropertiesParserFactory.provideCharacteristicPropertiesParser());
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID_A, PROPERTY_READ, 0);
        // 2 and 8 are the platform's PROPERTY_READ and PROPERTY_WRITE bits, each printed after its
        // bracketed list of names.
        String message = "Characteristic " + UUID_A + " supports properties: [ READ ] (2) does not have any property matching [ WRITE ] (8)";
        assertEquals(message, formatter.formatMismatch(characteristic, PROPERTY_WRITE));
        // A mismatch yields null rather than an error, and the same formatted message is logged
        // exactly once.
        assertNull(new LoggingPropertyChecker(formatter).check(characteristic, PROPERTY_WRITE));
        assertEquals(List.of(message), logged);
    }

    @Test
    public void servicesAreReadFromTheConnectionAndWrapped() {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        BluetoothGattService service = new BluetoothGattService(UUID_A, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Registered as discoverable and then discovered, so the shadow gatt lists it among its
        // services.
        shadowOf(gatt).addDiscoverableService(service);
        gatt.discoverServices();
        // ServicesCallable reads the services from the wrapped connection, and ServicesMapper
        // turns that result into the services object.
        RxBleDeviceServices services = (RxBleDeviceServices) new ServicesMapper().apply(new ServicesCallable(new GattConnection(gatt)).call());
        // assertSame shows that the service is passed through as the same object.
        assertSame(service, services.getService(UUID_A).blockingGet());
    }
}
