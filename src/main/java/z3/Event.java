package z3;

/** An event handed on by update.EventDispatcher. */
public final class Event {
}
