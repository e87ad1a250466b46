/*
 * Runs firmware upgrade scenarios through a scripted ConsoleRun session. Its commands call
 * startDfuUpdate or stopDfuUpdate, wait, and answer dialogs, and each run returns the output lines
 * produced. Helpers write a random firmware file and pick the progress notifications and dialogs
 * out of those lines. The tests check the status sequence, the dialogs shown, and whether the
 * earbud ends with the file's exact bytes installed or with nothing. The cases are success, a
 * repeated start, stop, cancel, empty and unreadable files, and an error the earbud reports.
 */
package app.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.obmevan.cear_pave.ConsoleRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade jobs: startDfuUpdate and stopDfuUpdate from the console against the earbud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Prefix of an output line that carries a progress notification; the rest of the line is a
     * JSON map.
     */
    static final String PROGRESS = "notify getUpdateProgressAlert_Notification ";
    static final String ABORTED = "The upgrade has aborted.";

    /**
     * The bytes of the file that firmware wrote last, compared later with what the earbud
     * installed.
     */
    byte[] bytes;

    /** A firmware file of random bytes; returns its path as a JSON string. */
    String firmware(int size) throws Exception {
        bytes = new byte[size];
        // Seeding with the size makes the content repeatable for a given size.
        new Random(size).nextBytes(bytes);
        File file = File.createTempFile("firmware", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return "\"" + file + "\"";
    }

    /** The progress maps' statusText_key (and, with progress, the progress_key) in order. */
    static List<String> texts(List<String> lines, boolean progress) throws Exception {
        List<String> texts = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(PROGRESS)) {
                JSONObject map = new JSONObject(line.substring(PROGRESS.length()));
                // Each entry is the status text, followed when asked by a space and the progress
                // as a double, for example "Transferring. 0.5".
                texts.add(map.getString("statusText_key") + (progress ? " " + map.getDouble("progress_key") : ""));
            }
        }
        return texts;
    }

    static ConsoleRun connected() throws Exception {
        return new ConsoleRun().connected();
    }

    static String last(List<String> lines) {
        // An empty list throws IndexOutOfBoundsException, so dialog fails when no dialog line was
        // printed.
        return lines.get(lines.size() - 1);
    }

    /** The last dialog shown. */
    static String dialog(List<String> lines) {
        return last(lines.stream().filter(line -> line.startsWith("dialog ")).toList());
    }

    @Test
    public void startDfuUpdateTransfersValidatesAndCommits() throws Exception {
        ConsoleRun app = connected();
        List<String> lines = app.run("call startDfuUpdate " + firmware(2500), "wait 500");
        List<String> texts = texts(lines, true);
        assertEquals("Starting. 0.0", texts.get(0));
        assertEquals("Validating. 1.0", last(texts));
        double progress = 0;
        // Every entry between the first and the last must be a transfer update whose progress
        // never goes down. 14 is the length of "Transferring. ".
        for (String text : texts.subList(1, texts.size() - 1)) {
            assertTrue(text, text.startsWith("Transferring. ") && Double.parseDouble(text.substring(14)) >= progress);
            progress = Double.parseDouble(text.substring(14));
        }
        // The last transfer update must reach exactly 1.0.
        assertEquals(1.0, progress, 0);
        // The transfer-complete confirmation dialog must be the last dialog shown.
        assertTrue(dialog(lines).startsWith("dialog ファイル転送が完了しました | "));
        // OK, reboot now: the device's in-progress question is confirmed without a dialog
        lines = app.run("dialog positive", "wait 100");
        // Confirming produces no new progress texts, only the next dialog, which reports the
        // upgrade ready.
        assertEquals(List.of(), texts(lines, false));
        assertTrue(dialog(lines).startsWith("dialog アップグレードの準備完了 | "));
        lines = app.run("dialog positive", "wait 100");
        // The second confirmation commits the upgrade. The run ends COMPLETE, and the installed
        // image matches the file byte for byte.
        assertEquals(List.of("COMPLETE", "The upgrade has successfully completed."), texts(lines, false));
        assertArrayEquals(bytes, app.console.gaia.upgrade.installed);
    }

    @Test
    public void aSecondStartWhileOneRunsIsIgnored() throws Exception {
        ConsoleRun app = connected();
        String first = firmware(2500);
        // The bytes are kept because the second firmware call below overwrites bytes.
        byte[] firstBytes = bytes;
        List<String> lines = app.run("call startDfuUpdate " + first, "call startDfuUpdate " + firmware(3000), "wait 500",
                "dialog neutral", "wait 100");
        // Counting exact "Starting." entries shows that the second call, issued before any wait,
        // started nothing.
        assertEquals(1, texts(lines, false).stream().filter("Starting."::equals).count());
        // OK, reboot later: the device keeps the file and installs it when it next restarts
        assertTrue(last(texts(lines, false)).startsWith("The file has successfully been uploaded to the device."));
        // Only the first file's bytes are installed.
        assertArrayEquals(firstBytes, app.console.gaia.upgrade.installed);
    }

    @Test
    public void stopDfuUpdateDuringTheTransferAborts() throws Exception {
        ConsoleRun app = connected();
        // stopDfuUpdate is called right after the start. The last two texts must be the abort
        // pair, with at least one transfer update before them.
        List<String> texts = texts(app.run("call startDfuUpdate " + firmware(2500), "call stopDfuUpdate", "wait 500"), false);
        assertEquals(List.of("ABORTED", ABORTED), texts.subList(texts.size() - 2, texts.size()));
        assertTrue(texts.contains("Transferring."));
        // Nothing is installed after an abort.
        assertNull(app.console.gaia.upgrade.installed);
    }

    @Test
    public void cancelOnAConfirmationAborts() throws Exception {
        ConsoleRun app = connected();
        app.run("call startDfuUpdate " + firmware(2500), "wait 500");
        // A negative answer to the pending confirmation aborts the upgrade and closes the dialog.
        assertEquals(List.of("ABORTED", ABORTED), texts(app.run("dialog negative", "wait 500"), false));
        assertNull(app.console.activity.alertDialog);
        assertNull(app.console.gaia.upgrade.installed);
    }

    @Test
    public void anEmptyFileEndsAborted() throws Exception {
        ConsoleRun app = connected();
        // The output must be exactly the abort pair, with no start or transfer texts.
        assertEquals(List.of("ABORTED", ABORTED), texts(app.run("call startDfuUpdate " + firmware(0), "wait 500"), false));
    }

    @Test
    public void aFileThatCannotBeReadEndsAborted() throws Exception {
        ConsoleRun app = connected();
        // A missing path gives exactly the abort pair, just as an empty file does.
        assertEquals(List.of("ABORTED", ABORTED), texts(app.run("call startDfuUpdate \"/no/such/firmware.bin\"", "wait 500"), false));
    }

    @Test
    public void anErrorTheEarbudReportsShowsUpgradeFailed() throws Exception {
        ConsoleRun app = connected();
        // This test expects the earbud to report an error during a 9000-byte upgrade, and it waits
        // longer so that the failure can surface.
        List<String> lines = app.run("call startDfuUpdate " + firmware(9000), "wait 1200");
        assertEquals(ABORTED, last(texts(lines, false)));
        assertEquals("dialog Upgrade failed | アップグレード中にエラーが発生しました。 | positive=OK", dialog(lines));
        // Acknowledging the failure dialog clears it.
        app.run("dialog positive");
        assertNull(app.console.activity.alertDialog);
    }
}
