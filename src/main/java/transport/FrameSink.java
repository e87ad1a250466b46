package transport;

import tasks.Handler2;

/** Takes the bytes a link received. */
public interface FrameSink {
    void onData(Handler2 taskManager, byte[] data);
}
