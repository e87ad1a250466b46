/*
 * Immutable; both fields are set once, so one object can carry the manager and the update wherever
 * both are needed.
 */
package u4;

import h5.UpgradeManager;
import upgrade.model.UpgradeUpdate;

/** A pair; an upgrade data request carries its manager and update in one. */
public final class UpgradeDataPair {
    public final UpgradeManager manager;
    public final UpgradeUpdate update;

    public UpgradeDataPair(UpgradeManager manager, UpgradeUpdate update) {
        this.manager = manager;
        this.update = update;
    }
}
