/*
 * Entry points for starting a device scan and reading the discovered sessions.
 */
package app.discovery;

import android.content.Context;

import java.util.List;

import app.bluetooth.DeviceSession;

public interface DiscoveryContract
{
    void         startDiscovery(Context context);
    List<DeviceSession> getDevices      ();
}
