/*
 * Drives one upgrade over the upgrade plugin. Transition.start marks the run ready and sends the
 * file checksum. The device's replies, handled in onMessage, step through start, data requests,
 * validation and prompts; sendData splits each data request into chunks queued as DataRequests on
 * the RequestManager. The atomic Flags and State are shared by these paths, and fail clears ready
 * so queued sends and late messages are dropped. listener must be set before start, since most
 * paths report through it.
 */
package h5;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import app.buffer.table.UpgradeFile;

import dispatch.Dispatcher;

import e5.Session;

import f5.Confirmation;
import f5.Error;
import f5.Status;
import f5.UpdateState;

import i5.Action;
import i5.ErrorCode;
import i5.Phase;
import i5.Prompt;

import k4.Command;

import request.Request;
import request.SentListener;

import upgrade.model.UpgradeUpdate;

import util.LoggingRunnable;

/**
 * Runs an upgrade over the upgrade plugin. Messages go both ways as upgrade-protocol commands
 * (opcode, length, data). Host to device: 1 start, 4 data (last flag, bytes), 7 abort, 12
 * transfer-complete answer, 14 in-progress answer, 16 commit answer, 19 sync (file MD5), 21 start
 * data, 22 is validation done. Device to host: 2 start confirmed, 3 data bytes request (length,
 * offset), 8 abort confirmed, 11 transfer complete, 13 in progress, 15 commit request, 17 error
 * (code), 18 complete (1: installed at the next reboot), 20 sync confirmed (protocol version),
 * 23 validation not done yet (delay ms).
 */
public final class UpgradeManager {
    /** Largest part of the file one data message carries. */
    public static final int CHUNK = 200;

    /** The upgrade plugin's send of one message; data goes with its SentListener. */
    public final BiConsumer<byte[], SentListener> control;
    /** The session: told of the transfer's progress, it posts the reports. */
    public Session listener;
    public final Flags flags = new Flags();
    public final State state = new State();
    public final PhaseHolder phaseHolder = new PhaseHolder();
    public final UpgradeFile upgradeFile = new UpgradeFile();
    public final Transition transition = new Transition();

    public UpgradeManager(BiConsumer<byte[], SentListener> control) {
        this.control = control;
    }

    /** The answers a prompt allows; in fast track a finished transfer goes on to the commit. */
    public static Action[] allowedActions(Prompt prompt, boolean fastTrack) {
        // Example: TRANSFER_COMPLETE in fast track offers only the two commits, and without fast
        // track ABORT is added; every other prompt offers CONFIRM and ABORT.
        if (prompt == Prompt.TRANSFER_COMPLETE) {
            return fastTrack ? new Action[] {Action.INTERACTIVE_COMMIT, Action.SILENT_COMMIT}
                    : new Action[] {Action.INTERACTIVE_COMMIT, Action.SILENT_COMMIT, Action.ABORT};
        }
        return new Action[] {Action.CONFIRM, Action.ABORT};
    }

    public void sendCommand(Command command, SentListener listener) {
        // listener is null for control messages; only data messages pass one.
        control.accept(command.toBytes(), listener);
    }

    public void setPhase(Phase phase) {
        phaseHolder.current.set(phase);
        // Only PRE_VALIDATE during a run posts VALIDATION; other phases are just stored.
        if (phase == Phase.PRE_VALIDATE && state.ready.get()) {
            listener.setStatus(UpdateState.VALIDATION);
        }
    }

    /** Aborts the running upgrade: tells the device and ends it as aborted. */
    public void cancel() {
        // Does nothing when no upgrade runs. The device gets the abort command before the run ends
        // locally.
        if (state.ready.get()) {
            flags.aborted.set(true);
            sendCommand(new Command(7), null);
            transition.abort();
        }
    }

    /** Ends the upgrade with the given end type. */
    public void fail(ErrorCode endType) {
        // ready is cleared first, so queued DataRequests finish without sending and onMessage
        // ignores later messages.
        state.ready.set(false);
        flags.started.set(false);
        // ABORTED and UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID end as ABORTED; COMPLETE,
        // SILENT_COMMIT and any other code end as COMPLETE.
        UpdateState end = endType == ErrorCode.ABORTED || endType == ErrorCode.UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID
                ? UpdateState.ABORTED : UpdateState.COMPLETE;
        listener.setStatus(end);
        // The END report always carries progress 100, also for an abort.
        listener.sender.post(new Status(4, end, 100.0d, null, null, endType));
    }

    /** Goes on after the battery-low prompt: the device is asked for its data requests again. */
    public void proceed() {
        sendCommand(new Command(21), null);
    }

    /** Reports an error and ends the upgrade as aborted. */
    public void error(int errorStatus, Object detail) {
        // Sender.execute runs the error report on this thread, before fail posts the end.
        listener.sender.execute(new LoggingRunnable(17, new Error(errorStatus, detail)));
        fail(ErrorCode.ABORTED);
    }

    /** The state machine of the exchange with the device. */
    public final class Transition {
        public void start() {
            // Set before the sync goes out, so onMessage does not drop the device's answer 20.
            state.ready.set(true);
            byte[] checksum;
            // Uses the same lock as sendData's read of content.
            synchronized (upgradeFile) {
                checksum = upgradeFile.checksum;
            }
            sendCommand(new Command(19, checksum), null);
        }

        /** Stops the running upgrade; it ends as aborted. */
        public void abort() {
            // The ready check means a second abort posts nothing.
            if (state.ready.get()) {
                fail(ErrorCode.ABORTED);
            }
        }

        /** A request the engine refused, reported as a process error. */
        public void send(e2.Request request) {
            // Only reports the refusal; the running upgrade goes on.
            listener.sender.execute(new LoggingRunnable(17, new Error(3, request)));
        }

        /** An upgrade message from the device. */
        public void onMessage(byte[] message) {
            // A message shorter than the three header bytes is ignored. The payload starts after
            // those bytes, so the offsets below count from the payload.
            if (!state.ready.get() || message.length < 3) {
                return;
            }
            ByteBuffer data = ByteBuffer.wrap(Arrays.copyOfRange(message, 3, message.length));
            switch (message[0]) {
                case 20:
                    // Stores the first payload byte as the device's protocol version, then asks
                    // the device to start.
                    state.protocolVersion.set(data.get(0));
                    sendCommand(new Command(1), null);
                    break;
                case 2:
                    // Start confirmed: the state becomes UPLOAD, and command 21 asks the device
                    // for its data requests.
                    listener.setStatus(UpdateState.UPLOAD);
                    sendCommand(new Command(21), null);
                    break;
                case 3:
                    // Reads two big-endian ints, length at 0 and offset at 4; for example, payload
                    // 00 00 01 90 00 00 00 00 asks for 400 bytes from offset 0. Fewer than eight
                    // payload bytes throw IndexOutOfBoundsException.
                    sendData(data.getInt(0), data.getInt(4));
                    break;
                case 23:
                    // Retries the validation check after the device's unsigned 16-bit delay
                    // (0x01F4 waits 500 ms), but only if the run is still going.
                    Dispatcher.getInstance().postDelayed(() -> {
                        if (state.ready.get()) {
                            sendCommand(new Command(22), null);
                        }
                    }, data.getShort(0) & 0xFFFF);
                    break;
                case 11:
                    prompt(Prompt.TRANSFER_COMPLETE);
                    break;
                case 13:
                    prompt(Prompt.IN_PROGRESS);
                    break;
                case 15:
                    prompt(Prompt.COMMIT);
                    break;
                case 18:
                    // Payload byte 1 means the upgrade is installed at the next reboot
                    // (SILENT_COMMIT); both outcomes end in COMPLETE state.
                    fail(data.get(0) == 1 ? ErrorCode.SILENT_COMMIT : ErrorCode.COMPLETE);
                    break;
                case 17:
                    // The device's error is answered with an abort first; then status 1 reports
                    // its unsigned 16-bit code and the run ends aborted.
                    sendCommand(new Command(7), null);
                    error(1, data.getShort(0) & 0xFFFF);
                    break;
                // Other opcodes, including 8, change nothing.
                default:
                    break;
            }
        }

        private void prompt(Prompt prompt) {
            // Example: prompt COMMIT posts Confirmation.COMMIT with CONFIRM and ABORT, along with
            // the session's last state and percentage.
            Session session = listener;
            session.sender.post(new Status(3, session.state, session.progress.value, Confirmation.valueOf(prompt.name()),
                    allowedActions(prompt, state.fastTrack.get()), null));
        }

        /** Queues the asked part of the file, one data message per request. */
        private void sendData(int length, int offset) {
            byte[] file;
            synchronized (upgradeFile) {
                file = upgradeFile.content;
            }
            // Clamped to the file's end; an offset at or past the end sends nothing.
            int end = Math.min(file.length, offset + length);
            // Example: for a 450-byte file and a request of 450 bytes at 0, the chunks are 0-200,
            // 200-400 and 400-450, with progress 44.4, 88.9 and 100; only the last is flagged.
            for (int from = offset; from < end; from += CHUNK) {
                int to = Math.min(end, from + CHUNK);
                // One leading byte holds the last flag, so a full chunk is 201 bytes.
                byte[] chunk = new byte[to - from + 1];
                // Flagged only when the chunk reaches the file's end, not the request's end.
                chunk[0] = (byte) (to == file.length ? 1 : 0);
                System.arraycopy(file, from, chunk, 1, to - from);
                // Each chunk becomes its own queued request, so chunks go out in queue order.
                Dispatcher.getRequestManager().enqueue(null,
                        new DataRequest(new Command(4, chunk), new UpgradeUpdate(to * 100.0d / file.length, to == file.length)));
            }
        }
    }

    /** Sends one data message; the link's completion reports the progress and runs the next request. */
    final class DataRequest extends Request<Object, Object, Object> {
        final Command command;

        DataRequest(Command command, UpgradeUpdate update) {
            super(null);
            this.command = command;
            // Pairs this manager with the chunk's progress update, which is reported when the send
            // completes.
            this.data = new u4.UpgradeDataPair(UpgradeManager.this, update);
        }

        @Override
        public void execute(Context context) {
            // A run that ended while this request waited is skipped, which keeps the queue moving.
            if (!state.ready.get()) {
                onFinished();
                return;
            }
            // Counts file bytes only: a 201-byte chunk adds 200.
            listener.progress.count.addAndGet(command.data.length - 1);
            sendCommand(command, new SentListener(manager, this));
        }
    }

    public static final class Flags {
        /**
         * started is cleared by fail; aborted is set by cancel and, like sameId, reset by prepare.
         */
        public final AtomicBoolean started = new AtomicBoolean();
        public final AtomicBoolean aborted = new AtomicBoolean();
        public final AtomicBoolean sameId = new AtomicBoolean();
    }

    public static final class State {
        /** Set while an upgrade runs; confirmations are dropped otherwise. */
        public final AtomicBoolean ready = new AtomicBoolean();
        /**
         * Copied from Session.autoCommit by prepare and read when offering actions after a
         * transfer.
         */
        public final AtomicBoolean fastTrack = new AtomicBoolean();
        /** The device's upgrade protocol version. */
        public final AtomicInteger protocolVersion = new AtomicInteger();
    }

    public static final class PhaseHolder {
        /**
         * Starts at DATA_TRANSFER, and prepare resets it there.
         */
        public final AtomicReference<Phase> current = new AtomicReference<>(Phase.DATA_TRANSFER);
    }
}
