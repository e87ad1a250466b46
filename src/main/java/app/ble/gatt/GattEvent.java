/*
 * Defines the events passed through the GATT connection's handler, each carrying the decoded ATT
 * status of a GATT callback where one applies. Outcome holds two stateless singletons, Completed
 * and Cancelled, for ending an operation. The other subclasses wrap a status and, for MTU and
 * service discovery, extra data. Only MtuChanged defines value equality and its own text form; the
 * rest keep identity equality and print their class name.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.bluetooth.AttPacketCode;
import kotlin.jvm.internal.Intrinsics;

public abstract class GattEvent {

    public GattEvent() {
        super();
    }
    @Override
    public String toString() {
        // Subclasses without their own toString print just their simple name; for example,
        // Completed prints "Completed".
        return getClass().getSimpleName();
    }



    public static abstract class Outcome extends GattEvent {
        public Outcome() { super(); }

        public static final class Completed extends Outcome {
            /**
             * Shared instance; with no fields, every instance carries the same (empty) state.
             */
            public final static Completed INSTANCE = new Completed();
            public Completed() {
                super();
            }
        }

        public static final class Cancelled extends Outcome {
            public final static Cancelled INSTANCE = new Cancelled();
            public Cancelled() {
                super();
            }
        }
    }

    public static final class DescriptorWritten extends GattEvent {
        public final AttPacketCode status;

        public DescriptorWritten(AttPacketCode status) {
            this.status = status;
        }
    }

    public static final class CharacteristicWritten extends GattEvent {
        public final AttPacketCode status;

        public CharacteristicWritten(AttPacketCode status, BluetoothGattCharacteristic characteristic, byte[] data) {
            this.status = status;
        }
    }

    public static final class CharacteristicChanged extends GattEvent {
        public final AttPacketCode status;

        public CharacteristicChanged(AttPacketCode status, BluetoothGattCharacteristic characteristic) {
            this.status = status;
        }
    }

    public static final class MtuChanged extends GattEvent {
        public final AttPacketCode status;
        public final int mtu;

        public MtuChanged(AttPacketCode status, int mtu) {
            this.status = status;
            this.mtu = mtu;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MtuChanged)) return false;
            MtuChanged it = (MtuChanged) o;
            // Intrinsics.areEqual compares with equals and treats two null statuses as equal.
            if (!Intrinsics.areEqual(status, it.status)) return false;
            if (mtu != it.mtu) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal events hash alike; for
            // example, status hash h and mtu 23 give h*31+23.
            int result = status.hashCode();
            result = result * 31 + Integer.hashCode(mtu);
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Uses the status's own toString; an mtu of 185 appears as mtu=185.
            builder.append("Mtu(status=");
            builder.append(status);
            builder.append(", mtu=");
            builder.append(mtu);
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class ServicesDiscovered extends GattEvent {
        public final AttPacketCode status;
        /**
         * Keyed by service UUID; services that share a UUID stay together in discovery order.
         */
        public final Map<UUID, List<BluetoothGattService>> services;

        public ServicesDiscovered(AttPacketCode status, LinkedHashMap<UUID, List<BluetoothGattService>> services) {
            this.status = status;
            this.services = services;
        }
    }

    public static final class ReliableWriteCompleted extends GattEvent {
        public final AttPacketCode status;

        /**
         * Takes its status from an existing DescriptorWritten result rather than decoding one.
         */
        public ReliableWriteCompleted(DescriptorWritten result) {
            this.status = result.status;
        }
    }


}
