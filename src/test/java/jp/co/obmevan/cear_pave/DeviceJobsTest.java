/*
 * Drives a connected simulated earbud through the console and checks each device job end to end. A
 * set call answers with the value it received. The matching get call answers no reply and is
 * followed by a notification carrying the stored value. Changes made on the earbud side show up in
 * later notifications. Each test builds its own ConsoleRun, so no state carries over between
 * tests.
 */
package jp.co.obmevan.cear_pave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel jobs on a connected earbud: settings, broadcast info, device information, battery, equaliser. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void eachSettingReadsBackWhatWasSet() throws Exception {
        ConsoleRun app = new ConsoleRun().connected();
        // Each pair gives a setting name, used to build both the set and get call names, and the
        // value to send; the boolean entry is the only one that is not a plain number.
        String[][] pairs = {{"CearFieldMode", "1"}, {"BroadcastMode", "2"}, {"VolumeVal", "7"}, {"MicMode", "3"},
                {"PromptLv", "4"}, {"LedMode", "5"}, {"GyroMute", "1"}, {"UsbAudioMode", "6"},
                {"BroadcastSecurityMode", "true"}, {"PowerOffTimer", "300"}};
        for (String[] pair : pairs) {
            // The set reply echoes the boolean as 1, while the later notification gives back true,
            // the form it was sent in.
            String value = pair[1].equals("true") ? "1" : pair[1];
            assertEquals(List.of("result set" + pair[0] + ": success \"Received value: " + value + "\""),
                    app.run("call set" + pair[0] + " " + pair[1]));
            // The get call itself gets no answer; its value arrives as the separate notification
            // line that follows.
            assertEquals(List.of("result get" + pair[0] + ": no reply", "notify get" + pair[0] + "_Notification " + pair[1]),
                    app.run("call get" + pair[0]));
        }
        // Writes straight into the simulated earbud's settings table under key 10, so the
        // notification that follows can only come from the earbud's own table.
        app.console.gaia.settings.put(10, new byte[] {2});
        assertEquals("notify getAudioConnection_Notification 2", app.run("call getAudioConnection").get(1));
        // A quoted string instead of a number is refused without a reply, and the value 7 stored
        // by the loop is kept.
        assertEquals(List.of("result setVolumeVal: no reply"), app.run("call setVolumeVal \"9\""));
        assertEquals("notify getVolumeVal_Notification 7", app.run("call getVolumeVal").get(1));
    }

    @Test
    public void privateBroadcastInfoComesBackAsSet() throws Exception {
        ConsoleRun app = new ConsoleRun().connected();
        app.run("call setPrivateBroadcastInfo {\"variable1\":\"name\",\"variable2\":\"key\"}");
        assertEquals(List.of("result setPrivateBroadcastInfo: no reply"),
                app.run("call setPrivateBroadcastInfo {\"variable1\":\"other\",\"variable2\":3}"));
        assertEquals(List.of("result getPrivateBroadcastInfo: no reply",
                "notify getPrivateBroadcastInfo_Notification {\"variable1\":\"name\",\"variable2\":\"key\"}"),
                app.run("call getPrivateBroadcastInfo"));
    }

    @Test
    public void deviceInformationAndChargerStatus() throws Exception {
        ConsoleRun app = new ConsoleRun().connected();
        List<String> lines = app.run("call getDeviceInformation");
        // Device information is the second-to-last line and the charger status the last; the seven
        // entries end with two identical addresses.
        assertEquals("notify getDeviceInformation_Notification [\"Cear earbud\",\"1.0.0\",\"EB-01\",\"SN-0001\",\"GAIA version 3\","
                + "\"00:02:5B:00:A5:A5\",\"00:02:5B:00:A5:A5\"]", lines.get(lines.size() - 2));
        assertEquals("notify getChargerStatus_Notification false", lines.get(lines.size() - 1));
        // Switching the simulated charger on changes only what the next device-information request
        // reports.
        lines = app.run("earbud charging true", "call getDeviceInformation");
        assertEquals("notify getChargerStatus_Notification true", lines.get(lines.size() - 1));
    }

    @Test
    public void batteryLevelIsSentOnConnectAndWhenItChanges() throws Exception {
        ConsoleRun app = new ConsoleRun();
        app.run("call initAndroid", "call gaiaManager_activate");
        // The battery level, 80 at first, is sent as part of connecting; after that, a change on
        // the earbud alone produces exactly one notification.
        assertTrue(app.run("call didselectDeviceNum 0").contains("notify getBatteryState_Notification 80"));
        assertEquals(List.of("notify getBatteryState_Notification 55"), app.run("earbud battery 55"));
    }

    @Test
    public void userBandGainReachesTheEarbudAndComesBack() throws Exception {
        ConsoleRun app = new ConsoleRun().connected();
        // Setting band 2 to 3.5 comes back as a five-band list in which only index 2 has changed.
        assertEquals(List.of("result setEqUserBand: success \"Received value: {variable1=2, variable2=3.5}\"",
                "notify getEqSetting_Notification [0.0,0.0,3.5,0.0,0.0]"),
                app.run("call setEqUserBand {\"variable1\":2,\"variable2\":3.5}"));
        // After a 3.5 gain the simulated earbud stores 210 for band 2.
        assertEquals(210, app.console.gaia.gains[2]);
        app.run("call setEqUserBand {\"variable1\":2,\"variable2\":1}");
        // A gain given as the whole number 1 changes neither the earbud's stored value nor the
        // activity's buffer, which still holds 3.5.
        assertEquals(210, app.console.gaia.gains[2]);
        assertEquals(3.5, app.console.activity.sampleBuffer[2], 0);
    }
}
