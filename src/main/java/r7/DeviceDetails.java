/*
 * An immutable holder for three device strings set at construction, plus a constant defaultName
 * field.
 */
package r7;

/** The device's serial number, variant name and application version. */
public final class DeviceDetails {
    public final String serialNumber;
    public final String name;
    public final String defaultName = "";
    public final String hardwareVersion;

    public DeviceDetails(String serialNumber, String name, String hardwareVersion) {
        this.serialNumber = serialNumber;
        this.name = name;
        this.hardwareVersion = hardwareVersion;
    }
}
