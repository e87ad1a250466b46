package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import logging.UuidFormatter;

import properties.PropertyNames;

import java.util.Locale;

public final class PropertyErrorFormatter {
    public final PropertyNames propertyNames;

    public PropertyErrorFormatter(PropertyNames propertyNames) {
        this.propertyNames = propertyNames;
    }

    /**
     * Each mask appears twice, as names and as the raw int, so bits that propertyNames does not
     * name still show in the number. %d uses the default locale.
     */
    public String formatMismatch(BluetoothGattCharacteristic characteristic, int expectedProperty) {
        return String.format(Locale.getDefault(),
                "Characteristic %s supports properties: %s (%d) does not have any property matching %s (%d)",
                UuidFormatter.format(characteristic.getUuid()), // Format UUID
                propertyNames.describe(characteristic.getProperties()), // Names of actual
                characteristic.getProperties(), // Value of actual
                propertyNames.describe(expectedProperty), // Names of expected
                expectedProperty); // Value of expected
    }
}
