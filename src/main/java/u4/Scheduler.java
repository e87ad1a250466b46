package u4;

import update.TaskHolder;

/** Schedules the task of a update.TaskHolder. */
public interface Scheduler extends TaskHolder.Listener {
}
