/*
 * Immutable value describing a scanned device, compared by name, address and type together.
 */
package app.bluetooth;

import java.util.Objects;

/** A device found by a scan: name ("" when it has none), address and Bluetooth type. */
public final class DeviceSession {
    public final String name;
    public final String address;
    public final int type;

    public DeviceSession(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceSession)) {
            return false;
        }
        DeviceSession other = (DeviceSession) o;
        // Calls equals on this object's name and address, so a null in either throws
        // NullPointerException. Two entries with the same address but different names are unequal.
        return name.equals(other.name) && address.equals(other.address) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps the hash contract.
        return Objects.hash(name, address, type);
    }

    @Override
    public String toString() {
        return "DeviceSession(" + name + ", " + address + ", " + type + ")";
    }
}
