package app.bluetooth;

import uuid.ListenerBase;

/**
 * Passes the two halves of the service UUID to ListenerBase. GattConnection2 reads
 * ServiceUuidDefault.INSTANCE.uuid.
 */
public abstract class ServiceUuid2 extends ListenerBase {
    public static final class ServiceUuidDefault extends ServiceUuid2 {
        public static final ServiceUuidDefault INSTANCE = new ServiceUuidDefault();

        public ServiceUuidDefault() {
            super();
        }
    }

    public ServiceUuid2() {
        super("00001100", "-d102-11e1-9b23-00025b00a5a5");
    }
}
