/*
 * An immutable pair of UUIDs locating one characteristic; DeviceProfile uses it as its bond
 * target.
 */
package profile;

import java.util.UUID;

/** A characteristic under a service. */
public final class ServiceSpec {
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    public ServiceSpec(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }
}
