/*
 * Connects the app to an Earbud object over BLE GATT and over classic RFCOMM under Robolectric,
 * through the Dispatcher singleton and DeviceSourceImpl, and then exchanges framed packets. setUp
 * installs a fresh Dispatcher, sends parsed incoming packets to received, removes the GAIA
 * manager's plugins, and records published device states and disconnect reasons in events. Results
 * arrive through the main looper and may come from other threads, so the tests poll with await.
 * Success paths check the MTU, the status sequence, the order of write callbacks and reply
 * parsing. Failure paths check the reason reported for each kind of failed or lost connection.
 */
package connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.GattLink;
import app.bluetooth.link.BluetoothConnector;
import app.bluetooth2.Device;
import app.bluetooth2.DeviceSourceImpl;
import app.resource.Resource;
import app.state.LiveState;
import dispatch.Dispatcher;
import earbud.Earbud;
import gaia.Packet;
import listeners.DeviceListener;
import packets.PacketSender;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks can land on other threads while await reads the list.
     */
    final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    final List<Packet> received = Collections.synchronizedList(new ArrayList<>());
    Earbud earbud;
    ConnectionHandler handler;

    @Before
    public void setUp() {
        // A new Dispatcher per test, so no link or subscription from an earlier test carries over.
        Dispatcher.instance = new Dispatcher(context);
        handler = Dispatcher.getInstance().connectionHandler;
        // Every parsed incoming Packet goes to received.
        handler.receiver.sink = received::add;
        Dispatcher.getInstance().gaiaManager.plugins.clear(); // its plugins would talk to the earbud too
        Dispatcher.getPublicationManager().subscribe(new DeviceListener() {
            @Override
            public void onDeviceStateChanged(DeviceDescriptor device, DeviceState state) {
                events.add(state);
            }

            @Override
            public void onConnectionFailed(DeviceDescriptor device, DisconnectReason reason) {
                events.add(reason);
            }
        });
    }

    void await(BooleanSupplier condition) {
        // Polls up to 1000 times, draining the main looper and sleeping 5 ms each round, so about
        // five seconds plus looper work pass before the final assert fails with the recorded
        // events as its message.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(String.valueOf(events), condition.getAsBoolean());
    }

    LiveState<Resource<Device, DisconnectReason>> connect() {
        return new DeviceSourceImpl().connect(context, new Device("Earbud", ADDRESS, earbud.device.getType()));
    }

    /** A callback that records what it hears in calls. */
    static PacketSender.PacketCallback recorder(List<String> calls) {
        return new PacketSender.PacketCallback() {
            public void onSent() { calls.add("sent"); }
            public void onFailed() { calls.add("failed"); }
            public void onComplete() { calls.add("complete"); }
        };
    }

    static void idle(long seconds) {
        // Moves the main looper's clock forward and runs anything scheduled within that time, such
        // as timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void connectsToReadyAndExchangesAFrame() {
        earbud = Earbud.ble(context, ADDRESS, "Earbud");
        List<byte[]> commands = Collections.synchronizedList(new ArrayList<>());
        earbud.responder = body -> {
            commands.add(body);
            // Every command is answered with one reply frame: vendor 0x000A, command 0x8101 and
            // payload {42}.
            return Collections.singletonList(new byte[]{0x00, 0x0A, (byte) 0x81, 0x01, 42});
        };
        LiveState<Resource<Device, DisconnectReason>> result = connect();
        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        result.addObserver(value -> statuses.add(((Resource<?, ?>) value).status));
        await(() -> result.value != null && result.value.data.connectionState == DeviceState.CONNECTED);
        // The GATT session is expected to have settled on an MTU of 512.
        assertEquals(512, ((GattLink) handler.link).session.mtu);
        // connecting until the link is up, then connected (status 1) once
        assertEquals(3, (int) statuses.get(0));
        assertEquals(1, statuses.stream().filter(status -> status == 1).count());

        byte[] body = {0x00, 0x0A, 0x01, 0x01};
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // frame(3, body) wraps the four-byte command for the link, and the earbud's responder
        // receives the unwrapped body, as commands.get(0) shows.
        handler.getDataSender().sendData(handler.formatter.frame(3, body), false, false, recorder(calls));
        // the second write starts only once the first has been acknowledged and reported
        handler.getDataSender().sendData(handler.formatter.frame(3, body), false, false, null);
        // Each write draws one reply, so two packets arrive. The first write's callback heard
        // "sent" and then "complete", with no failure.
        await(() -> received.size() == 2);
        assertEquals(List.of("sent", "complete"), calls);
        assertArrayEquals(body, commands.get(0));
        Packet reply = received.get(0);
        assertEquals(0x0A, reply.vendor);
        assertEquals(0x8101, reply.getCommand());
        assertArrayEquals(new byte[]{42}, reply.getPayload());
    }

    @Test
    public void failuresReportTheirReasons() {
        earbud = Earbud.ble(context, ADDRESS, "Earbud");
        // Without the service, the attempt must report DEVICE_NOT_COMPATIBLE and DISCONNECTED.
        earbud.hasService = false;
        connect();
        await(() -> events.contains(DisconnectReason.DEVICE_NOT_COMPATIBLE) && events.contains(DeviceState.DISCONNECTED));

        // Cleared so that the next checks see only the next attempt's events.
        events.clear();
        earbud.hasService = true;
        // Bonding is required but refused, which must report PAIRING_FAILED.
        earbud.bondRequired = true;
        earbud.pairingAccepted = false;
        connect();
        await(() -> events.contains(DisconnectReason.PAIRING_FAILED) && events.contains(DeviceState.DISCONNECTED));

        events.clear();
        earbud.pairingAccepted = true;
        connect();
        await(() -> events.contains(DeviceState.CONNECTED));
        // Dropping after a successful connect must leave the link DISCONNECTED and publish that
        // state.
        earbud.drop();
        await(() -> handler.link.getState() == DeviceState.DISCONNECTED && events.contains(DeviceState.DISCONNECTED));
    }

    @Test
    public void segmentedPayloadIsAcknowledgedAndRawFrameIsWritten() {
        earbud = Earbud.ble(context, ADDRESS, "Earbud");
        List<byte[]> bodies = Collections.synchronizedList(new ArrayList<>());
        earbud.responder = body -> {
            bodies.add(body);
            return Collections.emptyList();
        };
        LiveState<Resource<Device, DisconnectReason>> result = connect();
        await(() -> result.value != null && result.value.data.connectionState == DeviceState.CONNECTED);

        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        byte[] chunk = {0x00, 0x0A, 0x06, 0x04, 1, 2, 3};
        // Sent without frame(), the chunk still reaches the earbud as exactly the same body, and
        // its callback hears "sent" and then "complete".
        handler.getDataSender().sendData(chunk, false, true, recorder(calls));
        await(() -> calls.contains("complete"));
        assertEquals(List.of("sent", "complete"), calls);
        assertArrayEquals(chunk, bodies.get(0));

        GattLink link = (GattLink) handler.link;
        // handle must accept these incoming bytes by returning true, after which one more body
        // must reach the earbud.
        assertTrue(link.handle(new byte[]{0, 1, 9, 9, 9}));
        await(() -> bodies.size() == 2);
    }

    @Test
    public void rfcommConnectsWithTheListedUuidAndExchangesAFrame() {
        earbud = Earbud.classic(context, ADDRESS, "Earbud");
        UUID listed = BluetoothConnector.ServiceUuids.secondaryUuid;
        // The earbud lists only the secondary service UUID, and the connector must end up using
        // that one.
        earbud.uuids = new UUID[]{listed};
        earbud.responder = body -> Collections.singletonList(new byte[]{0x00, 0x0A, (byte) 0x81, 0x01, 7});
        LiveState<Resource<Device, DisconnectReason>> result = connect();
        await(() -> result.value != null && result.value.data.connectionState == DeviceState.CONNECTED);
        assertEquals(listed, ((BluetoothConnector) handler.link).serviceUuid);

        // The same frame exchange as over GATT, here answered with payload {7}.
        handler.getDataSender().sendData(handler.formatter.frame(3, new byte[]{0x00, 0x0A, 0x01, 0x01}), false, false, null);
        await(() -> received.size() == 1);
        assertEquals(0x8101, received.get(0).getCommand());
        assertArrayEquals(new byte[]{7}, received.get(0).getPayload());
    }

    @Test
    public void rfcommFailuresReportTheirReasons() {
        earbud = Earbud.classic(context, ADDRESS, "Earbud");
        // A refused socket must report CONNECTION_FAILED and DISCONNECTED.
        earbud.refusesSocket = true;
        connect();
        await(() -> events.contains(DisconnectReason.CONNECTION_FAILED) && events.contains(DeviceState.DISCONNECTED));

        events.clear();
        earbud.answersUuids = false;
        LiveState<Resource<Device, DisconnectReason>> result = connect();
        // While the UUID query goes unanswered, the attempt stays at status 3. Idling 11 seconds
        // on the main looper then lets the pending timeout run, and TIME_OUT is reported.
        await(() -> result.value != null && result.value.status == 3);
        idle(11);
        await(() -> events.contains(DisconnectReason.TIME_OUT));
    }
}
