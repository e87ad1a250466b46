/*
 * Fixes a UUID given as two string parts, a short prefix and a common suffix, with a shared
 * default instance for callers.
 */
package app.bluetooth;

import uuid.SplitUuid;

public abstract class ClientConfigUuid extends SplitUuid {
    public static final class ClientConfigUuidDefault extends ClientConfigUuid {
        public static final ClientConfigUuidDefault INSTANCE = new ClientConfigUuidDefault();

        public ClientConfigUuidDefault() {
            super();
        }
    }

    public ClientConfigUuid() {
        super("00002902", "-0000-1000-8000-00805f9b34fb");
    }
}
