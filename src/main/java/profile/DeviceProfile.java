/*
 * Pairs the bonding characteristic with the list of characteristics to register; the list
 * reference is stored as given, not copied.
 */
package profile;

import java.util.List;

/** What a GATT device must offer: the characteristic read to bond, and those to register. */
public final class DeviceProfile {
    public final ServiceSpec bondSpec;
    public final List<CharacteristicSpec> characteristics;

    public DeviceProfile(ServiceSpec bondSpec, List<CharacteristicSpec> characteristics) {
        this.bondSpec = bondSpec;
        this.characteristics = characteristics;
    }
}
