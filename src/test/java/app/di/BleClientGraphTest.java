/*
 * Checks the BLE client objects that the AppComponent graph provides, under Robolectric's
 * Bluetooth shadows. A fresh graph is built from the application for each test, and its providers
 * are read directly as fields. The tests cover one cached device per MAC address, a connection
 * completed by the GATT shadow, the scan-options builder failing without a timeout, and the
 * executors being shut down once the finalizer runs.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleClientGraphTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent graph = new AppComponent(app);

    @Test
    public void clientGivesOneDevicePerMacAddress() {
        RxBleClient client = graph.activityProvider.get();
        // The provider hands out a single client instance, and that client returns the same device
        // object each time it is asked for the same address.
        assertSame(client, graph.activityProvider.get());
        RxBleDevice device = client.getBleDevice(MAC);
        assertEquals(MAC, device.getMacAddress());
        assertSame(device, client.getBleDevice(MAC));
    }

    @Test
    public void connectionIsEstablishedThroughTheGattShadow() {
        // Grants the connect permission and switches the shadow adapter on before any connection
        // attempt is made.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        RxBleDevice device = graph.activityProvider.get().getBleDevice(MAC);
        // The interceptor answers each GATT connect with a connection notification, so
        // establishConnection can emit a connection and the device can report CONNECTED without
        // any hardware.
        shadowOf(device.getBluetoothDevice()).setGattConnectionInterceptor(gatt -> shadowOf(gatt).notifyConnection(MAC));
        TestObserver<RxBleConnection> connection = device.establishConnection(false).test();
        connection.awaitCount(1).assertValueCount(1).assertNoErrors();
        assertEquals(RxBleConnection.RxBleConnectionState.CONNECTED, device.getConnectionState());
    }

    @Test
    public void setUpWithoutTimeoutFailsWithTheLibraryError() {
        ScanFlags flags = new ScanFlags(false, true, null);
        // The builder is never given a timeout, so build must throw the library's
        // IllegalStateException, whose message names the Timeout class.
        ScanOptionsBuilder builder = new ScanOptionsBuilder(graph, null).autoConnect(flags.enabled).suppressOperationChecks(flags.inverted);
        IllegalStateException error = assertThrows(IllegalStateException.class, builder::build);
        assertEquals("com.polidea.rxandroidble2.Timeout must be set", error.getMessage());
    }

    @Test
    public void finalizerShutsTheExecutorsDown() {
        graph.permissionChecker.get().onFinalize();
        assertTrue(graph.mainExecutorProvider.get().isShutdown());
        assertTrue(graph.executorProvider.get().isShutdown());
        List<Throwable> rejected = new ArrayList<>();
        // Once the executors are shut down, scheduling on the client scheduler is rejected. RxJava
        // routes that failure to the global error handler, which is captured here and reset before
        // the assertion, and the failure's cause must be a RejectedExecutionException.
        RxJavaPlugins.setErrorHandler(rejected::add);
        graph.clientProvider.get().scheduleDirect(() -> { });
        RxJavaPlugins.reset();
        assertTrue(rejected.get(0).getCause() instanceof RejectedExecutionException);
    }
}
