/*
 * Interface for device information: fetchInfo requests one InfoType, and two LiveStates expose the
 * version information and the device details. init and reset bracket its use.
 */
package deviceinfo;

import android.content.Context;

import app.info.InfoType;
import app.state.LiveState;

import r7.DeviceDetails;
import r7.VersionInfo;

/** The device information fetched from the device. */
public interface DeviceInfoRepository {
    void init();

    void reset();

    void fetchInfo(Context context, InfoType type);

    LiveState<VersionInfo> getInfoData();

    LiveState<DeviceDetails> getChangeData();
}
