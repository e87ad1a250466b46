/*
 * Immutable pair holding a task as a Runnable and a scheduler as the empty Listener type.
 */
package update;

import b1.Task;
import u4.Scheduler;

public final class TaskHolder {
  public final Runnable runnable;
  public final Listener listener;

  public TaskHolder(Task task, Scheduler listener) {
    this.runnable = task;
    this.listener = listener;
  }

  public interface Listener {

  }
}
