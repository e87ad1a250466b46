package b1;

/** A task held by update.TaskHolder. */
public interface Task extends Runnable {
}
