/*
 * Immutable pair of a pop flag and the shared-element views keyed by String, handed together to
 * the callback runner.
 */
package transition;

import android.view.View;

import androidx.collection.ArrayMap;

/** The shared elements of a transition; CallbackRunnable kind 1 runs their start/end callback. */
public class FragmentTransitionState {
    public final boolean isPop;
    public final ArrayMap<String, View> sharedElements;

    public FragmentTransitionState(boolean isPop, ArrayMap<String, View> sharedElements) {
        this.isPop = isPop;
        this.sharedElements = sharedElements;
    }
}
