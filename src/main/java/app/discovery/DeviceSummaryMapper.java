/*
 * Formats a DeviceSession as its name and address joined by two commas, e.g. "Lamp,,AA:BB".
 */
package app.discovery;

import app.bluetooth.DeviceSession;

import java.util.function.Function;

public final class DeviceSummaryMapper implements Function
{
    @Override
    public final Object apply(Object o)
    {
        DeviceSession device = (DeviceSession) o;
        return device.name + ",," + device.address;
    }
}
