/*
 * Single-method contract for handing an event to a dispatcher.
 */
package update;

import z3.Event;

public interface EventDispatcher {

  void dispatch(Event event);
}
