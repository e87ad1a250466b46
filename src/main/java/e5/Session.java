/*
 * Ties an upgrade run to its UpgradeManager through handler and reports it through sender.
 * configure stores autoCommit statically and prepare copies it into the manager's fast track, so
 * configure must come first. prepare also resets the flags, phase and progress before a run.
 * Status posts carry the last stored state and percentage.
 */
package e5;

import java.util.concurrent.atomic.AtomicInteger;

import f5.Status;
import f5.UpdateState;

import h5.UpgradeManager;

import i5.Phase;

import l0.ManagerHandle;

/** One upgrade session: its settings, state and progress, and the manager that runs it. */
public final class Session {
    /** autoCommit of the last configure(); prepare() makes it the manager's fast track. */
    static volatile boolean autoCommit;

    public final ManagerHandle handler;
    public final Sender sender;
    public final Settings settings = new Settings();
    public final Progress progress = new Progress();
    public volatile UpdateState state;

    public Session(ManagerHandle handler, Sender sender) {
        this.handler = handler;
        this.sender = sender;
    }

    public static void configure(boolean autoCommit) {
        Session.autoCommit = autoCommit;
    }

    /** True while an upgrade runs. */
    public boolean isReady() {
        // Reads the manager's ready flag, which Transition.start sets and fail clears.
        return handler.manager.state.ready.get();
    }

    /** Clears what an earlier upgrade left. */
    public void prepare() {
        UpgradeManager manager = handler.manager;
        // started and ready are left untouched here.
        manager.flags.aborted.set(false);
        manager.flags.sameId.set(false);
        manager.state.fastTrack.set(autoCommit);
        manager.phaseHolder.current.set(Phase.DATA_TRANSFER);
        progress.count.set(0);
        progress.value = 0.0d;
    }

    public void setStatus(UpdateState state) {
        this.state = state;
        // The STATE report carries the last stored percentage, not a fresh one.
        sender.post(new Status(2, state, progress.value, null, null, null));
    }

    /** Data of the file has reached the device: value is the percentage sent so far. */
    public void onProgress(Phase phase, double value) {
        // Progress arriving after the run ended is dropped, so no UPLOAD_PROGRESS follows the END
        // report.
        if (isReady()) {
            progress.value = value;
            sender.post(new Status(1, state, value, null, null, null));
        }
    }

    public static final class Progress {
        /** Bytes of the file handed to the link. */
        public final AtomicInteger count = new AtomicInteger();
        /** Percentage of the file sent. */
        public volatile double value;
    }
}
