/*
 * Models connection status values as StatusCode subclasses whose category is always
 * "ConnectionStatus". Codes 1 and 257 have fixed singletons, and seven more singletons copy their
 * code from the matching HciStatus instance. StatusCodeDynamic wraps any other int in a new object
 * each time.
 */
package app.bluetooth;

public abstract class ConnectionStatusCode extends StatusCode {
    public final String label;

    /**
     * marker is ignored, and every caller here passes 0; only code reaches StatusCode.
     */
    public ConnectionStatusCode(int code, int marker) {
        super(code);
        this.label = "ConnectionStatus";
    }

    /**
     * Final, so all subclasses report the same category string.
     */
    @Override
    public final String getCategory() {
        return this.label;
    }

    public static final class StatusCode1 extends ConnectionStatusCode {
        public static final StatusCode1 instance = new StatusCode1();

        public StatusCode1() {
            super(1, 0);
        }
    }

    public static final class StatusCode257 extends ConnectionStatusCode {
        public static final StatusCode257 instance = new StatusCode257();

        public StatusCode257() {
            super(257, 0);
        }
    }

    /**
     * Has no shared instance: each construction is a separate object, so two StatusCodeDynamic
     * values with equal codes are not the same reference.
     */
    public static final class StatusCodeDynamic extends ConnectionStatusCode {
        public StatusCodeDynamic(int code) {
            super(code, 0);
        }
    }

    /**
     * The code is read from HciStatus.HciStatus34.INSTANCE when this class initializes, so this
     * singleton carries whatever code that instance holds. The six classes below follow the same
     * pattern with their own HciStatus instances.
     */
    public static final class StatusFromHci34 extends ConnectionStatusCode {
        public static final StatusFromHci34 instance = new StatusFromHci34();

        public StatusFromHci34() {
            super(HciStatus.HciStatus34.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci0 extends ConnectionStatusCode {
        public static final StatusFromHci0 instance = new StatusFromHci0();

        public StatusFromHci0() {
            super(HciStatus.HciStatus0.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci62 extends ConnectionStatusCode {
        public static final StatusFromHci62 instance = new StatusFromHci62();

        public StatusFromHci62() {
            super(HciStatus.HciStatus62.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci22 extends ConnectionStatusCode {
        public static final StatusFromHci22 instance = new StatusFromHci22();

        public StatusFromHci22() {
            super(HciStatus.HciStatus22.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci8 extends ConnectionStatusCode {
        public static final StatusFromHci8 instance = new StatusFromHci8();

        public StatusFromHci8() {
            super(HciStatus.HciStatus8.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci21 extends ConnectionStatusCode {
        public static final StatusFromHci21 instance = new StatusFromHci21();

        public StatusFromHci21() {
            super(HciStatus.HciStatus21.INSTANCE.code, 0);
        }
    }

    public static final class StatusFromHci19 extends ConnectionStatusCode {
        public static final StatusFromHci19 instance = new StatusFromHci19();

        public StatusFromHci19() {
            super(HciStatus.HciStatus19.INSTANCE.code, 0);
        }
    }
}
