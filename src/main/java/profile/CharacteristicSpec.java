/*
 * An immutable description of one GATT characteristic: its service and characteristic UUIDs, a
 * required flag, and a Kotlin function that receives the raw value bytes.
 */
package profile;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A characteristic to register for notifications; callback gets each notified value. */
public final class CharacteristicSpec {
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final boolean required;
    public final Function1<byte[], Unit> callback;

    public CharacteristicSpec(UUID serviceUuid, UUID characteristicUuid, boolean required, Function1<byte[], Unit> callback) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.required = required;
        this.callback = callback;
    }
}
