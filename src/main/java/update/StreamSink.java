/*
 * Contract for a sink taking buffers, sample ranges, state and mode.
 */
package update;

import z3.Buffer;

public interface StreamSink {

  boolean accept(Buffer buffer);

  void writeSamples(int start, int length, double[] values);

  void setState(int state);

  void setMode(int mode);
}
