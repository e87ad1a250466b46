/*
 * Wraps one operation's SpecialEffectsInfo as a SpecialEffectsController.Effect, so the controller
 * can run it along with other effects.
 */
package transition;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

/** An animation effect of one operation; CallbackRunnable kind 0 reports it done. */
public class FragmentTransition extends SpecialEffectsController.Effect {
    public final DefaultSpecialEffectsController.SpecialEffectsInfo info;

    public FragmentTransition(DefaultSpecialEffectsController.SpecialEffectsInfo info) {
        this.info = info;
    }
}
