/*
 * Immutable upgrade report read by UpgradeSubscribers; which optional fields are set depends on
 * type. For example, UpgradeManager.fail posts type 4 with progress 100 and its end type, while
 * STATE and progress reports leave confirmation, options and endType null.
 */
package f5;

import i5.Action;
import i5.ErrorCode;

/**
 * One upgrade report. {@code type} is an unboxed enum: 1 UPLOAD_PROGRESS, 2 STATE, 3 CONFIRMATION
 * (confirmation and options set), 4 END (endType set).
 */
public final class Status {
    public final int type;
    public final UpdateState state;
    public final double progress;
    public final Confirmation confirmation;
    public final Action[] options;
    public final ErrorCode endType;

    public Status(int type, UpdateState state, double progress, Confirmation confirmation, Action[] options, ErrorCode endType) {
        this.type = type;
        this.state = state;
        this.progress = progress;
        this.confirmation = confirmation;
        this.options = options;
        this.endType = endType;
    }
}
