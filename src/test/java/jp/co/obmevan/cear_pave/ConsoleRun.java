/*
 * Wraps a Console so a test can feed it command lines and get the printed output back as lines.
 * start runs once in the constructor, and each run call begins from an empty buffer.
 */
package jp.co.obmevan.cear_pave;

import console.Console;

import dispatch.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/** Drives MainActivity as the start console does and collects the lines it prints. */
public final class ConsoleRun {
    public final Console console = new Console();
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public ConsoleRun() throws Exception {
        // Clears the Dispatcher singleton, so this run's initAndroid creates a new service instead
        // of reusing one left by an earlier test.
        Dispatcher.instance = null;
        // Auto-flushing, so printed lines reach bytes without an explicit flush.
        console.out = new PrintStream(bytes, true);
        console.start();
    }

    /** Runs the lines; returns what they printed. */
    public List<String> run(String... lines) throws Exception {
        bytes.reset();
        for (String line : lines) {
            console.execute(line);
        }
        // Splitting drops trailing empty lines; if nothing was printed, the list holds one empty
        // string.
        return Arrays.asList(bytes.toString().split("\n"));
    }

    /** Starts the app's side and connects the earbud. */
    public ConsoleRun connected() throws Exception {
        run("call initAndroid", "call gaiaManager_activate", "call didselectDeviceNum 0");
        return this;
    }
}
