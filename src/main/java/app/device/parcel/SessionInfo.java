package app.device.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of a session. The Parcel constructor and writeToParcel must keep the same
 * field order, or every later field reads the wrong bytes.
 */
public final class SessionInfo implements Parcelable {

    public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public SessionInfo createFromParcel(Parcel source) {
            return new SessionInfo(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };
    public int mode;
    public int band;
    public long timestamp;
    public int count;

    public int level;
    public boolean enabled;
    public boolean muted;

    /**
     * Argument order puts level before count, unlike the field declarations; callers must follow
     * the parameter order.
     */
    public SessionInfo(int mode, int band, long timestamp, int level, int count, boolean enabled, boolean muted) {
        this.mode = mode;
        this.band = band;
        this.timestamp = timestamp;
        this.count = count;
        this.level = level;
        this.enabled = enabled;
        this.muted = muted;
    }

    /**
     * Reads in exactly the order writeToParcel writes: mode, band, timestamp, level, count,
     * enabled, muted.
     */
    public SessionInfo(Parcel dataIn) {
        mode = dataIn.readInt();
        band = dataIn.readInt();
        timestamp = dataIn.readLong();

        level = dataIn.readInt();
        count = dataIn.readInt();

        // Booleans travel as ints, and any nonzero value reads back as true.
        enabled = (dataIn.readInt() != 0);
        muted = (dataIn.readInt() != 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(band);
        dest.writeLong(timestamp);
        dest.writeInt(level);
        dest.writeInt(count);
        // Writes 1 or 0 so the reader's nonzero test restores the flag.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(muted ? 1 : 0);
    }

}
