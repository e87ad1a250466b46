// STAND-IN for the Dart side of the app, played by hand: the start console. It starts MainActivity
// under Robolectric with the Flutter stand-in and the earbud stand-in (switched on, discoverable),
// then reads lines from standard input or from the file given as the first argument:
//   call METHOD [JSON]   a method call on the app's channel; prints "result METHOD: ..."
//   wait MS              lets MS of (virtual) time pass, running posted and background work
//   dialog positive|negative|neutral   clicks that button of the dialog on screen
//   earbud on|off|battery N|charging true|false   switches the earbud stand-in on or off (off, it
//                        is not found and refuses a link), or sets its battery level or charger
//   # ...                a comment
// A line it cannot read prints "? LINE" and the console reads on.
// Every call the app makes to Dart prints as "notify METHOD JSON", every dialog shown as
// "dialog TITLE | MESSAGE | BUTTONS".
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import earbud.Earbud;
import earbud.EarbudGaia;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.co.obmevan.cear_pave.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Console {
    public static final String CHANNEL = "jp.co.obmevan.example.my_app/bluetooth";
    public static final String ADDRESS = "00:02:5B:00:A5:A5";
    public static final String NAME = "Cear earbud";

    public PrintStream out = System.out;
    public MainActivity activity;
    public DartExecutor dart;
    public Earbud earbud;
    public final EarbudGaia gaia = new EarbudGaia();
    public Dialog shownDialog;
    public boolean announced;

    /** Runs the console in Robolectric's sandbox, as JUnit runs a test. */
    public static void main(String[] args) {
        if (args.length > 0 && args[0] != null && !args[0].isEmpty()) {
            System.setProperty("console.input", args[0]);
        }
        for (Failure failure : new JUnitCore().run(Request.method(Console.class, "run")).getFailures()) {
            System.err.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("console.input");
        start();
        try (BufferedReader in = file != null ? Files.newBufferedReader(Paths.get(file))
                : new BufferedReader(new InputStreamReader(System.in))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    try {
                        execute(line);
                    } catch (JSONException | NumberFormatException e) {
                        out.println("? " + line);
                    }
                }
            }
        }
    }

    /** Starts the activity and switches the earbud on. */
    public void start() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.flutterEngine.getDartExecutor();
        dart.dartHandlers.put(CHANNEL, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            out.println("notify " + call.method + " " + json(call.arguments));
            reply.reply(null);
        });
        earbud = Earbud.ble(activity, ADDRESS, NAME);
        earbud.responder = gaia;
        gaia.earbud = earbud;
        settle();
    }

    public void execute(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words.length > 1 ? words[0] : "") {
            case "call":
                Object arguments = words.length > 2 ? value(new JSONTokener(words[2]).nextValue()) : null;
                Object reply = dart.fromDart(CHANNEL, new MethodCall(words[1], arguments));
                out.println("result " + words[1] + ": " + reply(reply));
                settle();
                break;
            case "wait":
                for (long left = Long.parseLong(words[1]); left > 0; left -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
                    settle();
                }
                break;
            case "dialog":
                click(words[1]);
                settle();
                break;
            case "earbud":
                earbud(words[1], words.length > 2 ? words[2] : "");
                settle();
                break;
            default:
                out.println("? " + line);
        }
    }

    /** Runs the main looper until the app, its background threads and the earbud are quiet. */
    public void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 30; ) {
            discover();
            if (looper.isIdle()) {
                quiet++;
                Thread.sleep(10);
            } else {
                quiet = 0;
                looper.idle();
            }
            showDialog();
        }
    }

    /** The earbud answers a discovery while it is on. */
    public void discover() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isDiscovering()) {
            announced = false;
        } else if (!announced) {
            announced = true;
            if (gaia.on) {
                BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
                activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, NAME));
            }
            activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }

    public void earbud(String what, String value) {
        switch (what) {
            case "on":
            case "off":
                gaia.on = what.equals("on");
                earbud.hasService = gaia.on;
                if (!gaia.on) {
                    earbud.drop();
                }
                break;
            case "battery":
                gaia.setBattery(Integer.parseInt(value));
                break;
            case "charging":
                gaia.charging = Boolean.parseBoolean(value);
                break;
            default:
                out.println("? earbud " + what);
        }
    }

    public void showDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing() && dialog instanceof AlertDialog) {
            shownDialog = dialog;
            AlertDialog alert = (AlertDialog) dialog;
            StringBuilder buttons = new StringBuilder();
            String[] names = {"positive", "negative", "neutral"};
            int[] ids = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                Button button = alert.getButton(ids[i]);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(buttons.length() > 0 ? " / " : "").append(names[i]).append('=').append(button.getText());
                }
            }
            out.println("dialog " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage().toString().replace("\n", "\\n")
                    + " | " + buttons);
        }
    }

    public void click(String which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            out.println("? no dialog on screen");
            return;
        }
        int id = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        ((AlertDialog) dialog).getButton(id).performClick();
    }

    public static String reply(Object reply) {
        if (reply == DartExecutor.NO_REPLY) {
            return "no reply";
        }
        if (reply == null) {
            return "not implemented";
        }
        List<?> envelope = (List<?>) reply;
        return envelope.get(0).equals("success") ? "success " + json(envelope.get(1))
                : "error " + envelope.get(1) + " " + envelope.get(2) + " " + json(envelope.get(3));
    }

    /** A parsed JSON value as the standard codec decodes it: maps as HashMap, lists as ArrayList. */
    public static Object value(Object parsed) throws Exception {
        if (parsed instanceof JSONObject) {
            JSONObject object = (JSONObject) parsed;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        if (parsed instanceof JSONArray) {
            JSONArray array = (JSONArray) parsed;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i)));
            }
            return list;
        }
        return parsed == JSONObject.NULL ? null : parsed;
    }

    public static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>) value).entrySet()) {
                s.append(s.length() > 1 ? "," : "").append(json(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
            }
            return s.append('}').toString();
        }
        if (value instanceof List || value.getClass().isArray()) {
            List<?> list = value instanceof List ? (List<?>) value : null;
            int length = list != null ? list.size() : Array.getLength(value);
            StringBuilder s = new StringBuilder("[");
            for (int i = 0; i < length; i++) {
                s.append(i > 0 ? "," : "").append(json(list != null ? list.get(i) : Array.get(value, i)));
            }
            return s.append(']').toString();
        }
        return String.valueOf(value);
    }
}
