/*
 * Round-trips a SessionInfo through an Android Parcel and checks that every field survives. The
 * cases include a timestamp beyond the int range, which would expose truncation to int, and two
 * booleans with different values, which would expose swapped fields.
 */
package app.device.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    @Test
    public void roundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new SessionInfo(1, 2, 3_000_000_000L, 4, 5, true, false).writeToParcel(parcel, 0);
        // The parcel has to be rewound to the start before anything written to it can be read
        // back.
        parcel.setDataPosition(0);
        SessionInfo copy = SessionInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1, copy.mode);
        assertEquals(2, copy.band);
        assertEquals(3_000_000_000L, copy.timestamp);
        assertEquals(4, copy.level);
        assertEquals(5, copy.count);
        assertTrue(copy.enabled);
        assertFalse(copy.muted);
    }
}
