/*
 * Acts as a Consumer whose behavior is fixed by kind: 0 adds each ParcelUuid's UUID to the list, 1
 * writes the list to a ConfigSink under USER_SET_CONFIGURATION, and any other kind calls finish on
 * the argument.
 */
package bluetooth.uuid;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import z3.Buffer;
import sink.ConfigSink;
import sink.Finishable;

public final class ActionConsumer implements Consumer {
    /**
     * Holds the caller's list object itself, so UUIDs added in kind 0 show up in that list.
     */
    public final List uuids;
    public final int kind;


    public ActionConsumer(int kind, ArrayList uuids) {
        this.kind = kind;
        this.uuids = uuids;
    }

    @Override
    public void accept(Object param) {
        switch (kind) {
            case 0:
                this.uuids.add(((ParcelUuid) param).getUuid());
                break;
            case 1:
                ((ConfigSink) param).write(Buffer.USER_SET_CONFIGURATION, this.uuids);
                break;
            default:
                ((Finishable) param).finish();
                break;
        }
    }
}
