/*
 * Callers pass a buffer and the list of values for it.
 */
package sink;

import java.util.List;

import z3.Buffer;

/** Takes a configuration list for a buffer. */
public interface ConfigSink {
    void write(Buffer buffer, List values);
}
