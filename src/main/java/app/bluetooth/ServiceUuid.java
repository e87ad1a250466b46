package app.bluetooth;

import uuid.SplitUuid;

/**
 * Passes the two halves of the service UUID to SplitUuid. GattLink reads
 * ServiceUuidDefault.INSTANCE.uuid.
 */
public abstract class ServiceUuid extends SplitUuid {
    public static final class ServiceUuidDefault extends ServiceUuid {
        public static final ServiceUuidDefault INSTANCE = new ServiceUuidDefault();

        public ServiceUuidDefault() {
            super();
        }
    }

    public ServiceUuid() {
        super("00001100", "-d102-11e1-9b23-00025b00a5a5");
    }
}
