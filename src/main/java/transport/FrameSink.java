/*
 * Receivers get the bytes together with the TaskManager for running further work.
 */
package transport;

import tasks.TaskManager;

/** Takes the bytes a link received. */
public interface FrameSink {
    void onData(TaskManager taskManager, byte[] data);
}
