/*
 * Contract for a startable, stoppable, resettable handler of raw bytes.
 */
package transport;

public interface Channel {

  void start();

  void stop();

  boolean handle(byte[] data);

  void reset();
}
