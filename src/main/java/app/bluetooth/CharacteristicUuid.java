/*
 * Defines three characteristic UUIDs as SplitUuid subclasses, each exposing one shared INSTANCE.
 * The constructor pairs a caller-given head with the fixed tail it passes to SplitUuid.
 */
package app.bluetooth;

import uuid.SplitUuid;

/**
 * All three subclasses share the same fixed tail and differ only in the leading eight hex digits
 * passed to the constructor.
 */
public abstract class CharacteristicUuid extends SplitUuid {
    public CharacteristicUuid(String s) {
        super(s, "-d102-11e1-9b23-00025b00a5a5");
    }

    public static final class DataUuid extends CharacteristicUuid {
        /**
         * Eagerly created singleton; GattLink reads its uuid through INSTANCE.
         */
        public static final DataUuid INSTANCE = new DataUuid();

        public DataUuid() {
            super("00001103");
        }
    }

    public static final class ResponseUuid extends CharacteristicUuid {
        public static final ResponseUuid INSTANCE = new ResponseUuid();

        public ResponseUuid() {
            super("00001102");
        }
    }

    public static final class CommandUuid extends CharacteristicUuid {
        public static final CommandUuid INSTANCE = new CommandUuid();

        public CommandUuid() {
            super("00001101");
        }
    }
}
