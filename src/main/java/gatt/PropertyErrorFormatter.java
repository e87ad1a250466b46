/*
 * Builds the warning text for a characteristic whose properties do not include the expected one.
 * The text shows the characteristic's UUID, then both the actual and the expected property sets,
 * each written as names and as a raw integer.
 */
package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.internal.logger.LoggerUtil;
import com.polidea.rxandroidble2.internal.util.CharacteristicPropertiesParser;

import java.util.Locale;

public final class PropertyErrorFormatter {
    public final CharacteristicPropertiesParser propertyNames;

    public PropertyErrorFormatter(CharacteristicPropertiesParser propertyNames) {
        this.propertyNames = propertyNames;
    }

    public String formatMismatch(BluetoothGattCharacteristic characteristic, int expectedProperty) {
        // Formatting follows the device's default locale, which decides how the two %d numbers are
        // written.
        return String.format(Locale.getDefault(),
                "Characteristic %s supports properties: %s (%d) does not have any property matching %s (%d)",
                LoggerUtil.getUuidToLog(characteristic.getUuid()), // Format UUID
                propertyNames.propertiesIntToString(characteristic.getProperties()), // Names of actual
                characteristic.getProperties(), // Value of actual
                propertyNames.propertiesIntToString(expectedProperty), // Names of expected
                expectedProperty); // Value of expected
    }
}
