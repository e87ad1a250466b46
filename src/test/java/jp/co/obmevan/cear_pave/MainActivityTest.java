/*
 * Walks the connection jobs in order through ConsoleRun. initAndroid sets up the service,
 * gaiaManager_activate lists the earbud, didselectDeviceNum connects to a listed entry, and
 * device_disconnect tears the connection down. Each test compares the exact printed lines in
 * order, which pins both the replies to the calls and the notifications they trigger.
 */
package jp.co.obmevan.cear_pave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.plugin.PavePlugin;

import dispatch.Dispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel jobs of connecting: started from the console against the earbud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The refresh notification lists each found device as one comma-joined string whose middle
     * field is empty.
     */
    static final String FOUND = "notify tableView_refresh_Notification [\"Cear earbud,,00:02:5B:00:A5:A5\"]";

    @Test
    public void initAndroidCreatesTheServiceOnce() throws Exception {
        ConsoleRun app = new ConsoleRun();
        assertEquals(List.of("result initAndroid: no reply"), app.run("call initAndroid"));
        MainActivity activity = app.console.activity;
        Dispatcher service = Dispatcher.instance;
        // initAndroid must start the repository listeners and add the activity's plugin as the
        // last entry in the service's gaiaManager plugin list.
        assertTrue(activity.repositoryListeners.started.get());
        assertSame(activity._pave.plugin, service.gaiaManager.plugins.get(service.gaiaManager.plugins.size() - 1));
        assertTrue(activity._pave.plugin instanceof PavePlugin);
        // A second initAndroid keeps the same Dispatcher instead of building another one.
        app.run("call initAndroid");
        assertSame(service, Dispatcher.instance);
    }

    @Test
    public void activateListsTheEarbud() throws Exception {
        ConsoleRun app = new ConsoleRun();
        app.run("call initAndroid");
        assertTrue(app.run("call gaiaManager_activate").contains(FOUND));
    }

    @Test
    public void selectConnectsAndSendsTheDeviceInformationASecondLater() throws Exception {
        ConsoleRun app = new ConsoleRun();
        app.run("call initAndroid", "call gaiaManager_activate");
        List<String> lines = app.run("call didselectDeviceNum 0");
        assertEquals("result didselectDeviceNum: success \"Received value: 0\"", lines.get(0));
        // The reply comes first, then the connection messages in order: awaiting transport set-up,
        // success, and the connected notification carrying index 0.
        assertEquals("notify device_connection_message \"awaitingTransportSetUp\"", lines.get(1));
        assertEquals("notify device_connection_message \"connectSuccess\"", lines.get(2));
        assertEquals("notify device_connected_Notification 0", lines.get(3));
        // Device information follows a second later with its second to fourth entries still empty.
        assertEquals(List.of("notify getDeviceInformation_Notification [\"Cear earbud\",\"\",\"\",\"\",\"GAIA version 3\","
                + "\"00:02:5B:00:A5:A5\",\"00:02:5B:00:A5:A5\"]", "notify getChargerStatus_Notification false"), app.run("wait 1000"));
    }

    @Test
    public void disconnectResetsMusicAndBattery() throws Exception {
        ConsoleRun app = new ConsoleRun().connected();
        MainActivity activity = app.console.activity;
        // Disconnecting gets no reply; it then reports the disconnected message and a disconnected
        // notification carrying 1.
        assertEquals(List.of("result device_disconnect: no reply", "notify device_connection_message \"disconnected\"",
                "notify device_disconnected_Notification 1"), app.run("call device_disconnect"));
        // Disconnect also empties the battery state and level and clears the music data and the
        // user's equaliser configuration.
        assertTrue(activity.getBatteryRepository().getStateData().value.isEmpty());
        assertTrue(activity.getBatteryRepository().getLevelData().value.isEmpty());
        assertNull(activity.getMusicProcessingRepository().getMusicData().value);
        assertTrue(((List<?>) activity.getMusicProcessingRepository().getUserSetConfiguration()).isEmpty());
    }

    @Test
    public void aRefusedConnectionFails() throws Exception {
        ConsoleRun app = new ConsoleRun();
        // Turning the simulated earbud off before selecting it makes the connection attempt fail.
        app.run("call initAndroid", "call gaiaManager_activate", "earbud off");
        List<String> lines = app.run("call didselectDeviceNum 0");
        int failed = lines.indexOf("notify device_connection_message \"connectFailed\"");
        // The failure notice must be followed directly by the disconnected notification.
        assertEquals("notify device_disconnected_Notification 1", lines.get(failed + 1));
    }

    @Test
    public void harmlessMistakesChangeNothing() throws Exception {
        ConsoleRun app = new ConsoleRun();
        app.run("call initAndroid", "call gaiaManager_activate");
        // A quoted index is refused with no reply.
        assertEquals(List.of("result didselectDeviceNum: no reply"), app.run("call didselectDeviceNum \"0\""));
        // An index past the single listed device is accepted but connects nothing, so deviceInfo
        // stays null.
        assertEquals(List.of("result didselectDeviceNum: success \"Received value: 3\""), app.run("call didselectDeviceNum 3"));
        assertNull(app.console.activity.deviceInfo);
        // A synchronized list, so the responder can add to it from any thread.
        List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
        // Wraps the earbud's responder to record every body the app sends, while still answering
        // through the gaia simulator.
        app.console.earbud.responder = body -> {
            received.add(body);
            return app.console.gaia.reply(body);
        };
        assertTrue(app.run("call didselectDeviceNum 0").contains("notify device_connected_Notification 0"));
        app.run("call device_disconnect");
        received.clear();
        // After a disconnect, a device request gets no reply and nothing at all is sent to the
        // earbud.
        assertEquals(List.of("result getDeviceInformation: no reply"), app.run("call getDeviceInformation"));
        assertTrue(received.isEmpty());
    }
}
