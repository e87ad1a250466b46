/*
 * Shared types for the storage-directory calls, and the error reply they send.
 */
package storage.dirs;

import java.util.ArrayList;

public final class ChannelUtils {
    /** What the storage-directory handlers read their context from. */
    public interface ContextProvider {
    }

    /** The argument of an external-storage-paths call: an Environment.DIRECTORY_* name, null for the root. */
    public static final class CallArgs {
        public final String type;

        public CallArgs(String type) {
            this.type = type;
        }
    }

    /** An error reply: the error's class name, its message and its cause. */
    public static ArrayList<Object> wrapError(Throwable error) {
        // Always three entries in this order: class name, message, cause text. A null message
        // stays null, and a null cause gives "Cause: null".
        final ArrayList<Object> reply = new ArrayList<>(3);
        reply.add(error.getClass().getSimpleName());
        reply.add(error.getMessage());
        reply.add("Cause: " + error.getCause());
        return reply;
    }
}
