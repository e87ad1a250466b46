package app.keyboard;

import android.util.LongSparseArray;
import android.view.MotionEvent;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicLong;

/** A class for managing {@link MotionEvent} lifecycles. */
public final class MotionEventTracker {
  public static MotionEventTracker instance;

  public final LongSparseArray<MotionEvent> eventsById = new LongSparseArray<>();
  /**
   * Kept in ascending order, smallest id first.
   */
  public final PriorityQueue<Long> pendingIds = new PriorityQueue<>();

  /** A class that has a "unique" {@code id} field for tracking. */
  public static final class EventId {
    /**
     * One counter shared by every EventId.
     */
    public static final AtomicLong nextId = new AtomicLong(0);

    public final long id;

    public EventId(long id) {
      this.id = id;
    }
  }
}
