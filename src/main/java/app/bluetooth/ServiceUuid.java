package app.bluetooth;

import uuid.ListenerBase;

/**
 * All three subclasses share the same fixed tail and differ only in the leading eight hex digits
 * passed to the constructor.
 */
public abstract class ServiceUuid extends ListenerBase {
    public ServiceUuid(String s) {
        super(s, "-d102-11e1-9b23-00025b00a5a5");
    }

    public static final class DialupServiceUuid extends ServiceUuid {
        public static final DialupServiceUuid INSTANCE = new DialupServiceUuid();

        public DialupServiceUuid() {
            super("00001103");
        }
    }

    public static final class LanAccessServiceUuid extends ServiceUuid {
        public static final LanAccessServiceUuid INSTANCE = new LanAccessServiceUuid();

        public LanAccessServiceUuid() {
            super("00001102");
        }
    }

    public static final class SerialPortServiceUuid extends ServiceUuid {
        public static final SerialPortServiceUuid INSTANCE = new SerialPortServiceUuid();

        public SerialPortServiceUuid() {
            super("00001101");
        }
    }
}
