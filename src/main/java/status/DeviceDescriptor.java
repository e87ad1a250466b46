/*
 * Immutable pair of address and type; toString prints both, for example DeviceDescriptor(tag,
 * type=2) for an LE device.
 */
package status;

/** The device a link is made to: its address (tag) and Bluetooth type (1 classic, 2 LE, 3 dual). */
public final class DeviceDescriptor {
    public final String tag;
    public final int type;

    public DeviceDescriptor(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    @Override
    public String toString() {
        return "DeviceDescriptor(" + tag + ", type=" + type + ")";
    }
}
