/*
 * Describes a device by name, address and integer type, along with a mutable connection state, and
 * lets it travel through an Android Parcel. writeToParcel and the Parcel constructor must stay in
 * step: both handle three strings in the same order, and the type goes out as its DeviceTypes key
 * and comes back through typeFromKey.
 */
package app.bluetooth2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import status.DeviceState;
import unnamed.DeviceTypes;

public final class Device implements Parcelable {

    public final String deviceName;
    public final String deviceAddress;
    public final int deviceType;
    /**
     * The only field that is not final. It starts as DISCONNECTED and is never written to the
     * parcel.
     */
    public DeviceState connectionState;

    public Device(final @NotNull String name,
                  final @NotNull String bluetoothAddress,
                  final int bluetoothType) {
        this.deviceName = name;
        this.deviceAddress = bluetoothAddress;
        this.deviceType = bluetoothType;
        this.connectionState = DeviceState.DISCONNECTED;
    }

    /**
     * A null string read from the parcel becomes an empty string. An unparceled device is always
     * DISCONNECTED, because the constructor it calls sets that state.
     */
    protected Device(Parcel in) {
        this(
            Objects.requireNonNullElse(in.readString(), ""),
            Objects.requireNonNullElse(in.readString(), ""),
            DeviceTypes.typeFromKey(Objects.requireNonNullElse(in.readString(), ""))
        );
    }

    @NonNull
    @Override
    public String toString() {
        return "Device(name='" + deviceName + "', address='" + deviceAddress + "', " +
                "type=" + DeviceTypes.typeName(deviceType) + ", state=" + connectionState + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(deviceName);
        parcel.writeString(deviceAddress);
        // The int type is written as a string key, not as an int, to match the third read in the
        // Parcel constructor.
        parcel.writeString(DeviceTypes.typeKey(deviceType));
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(@NonNull Parcel in) {
            return new Device(in);
        }
        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
