/*
 * An immutable wrapper that holds one UpgradeManager reference for the session.
 */
package l0;

import h5.UpgradeManager;

/** The session's handle on its upgrade manager. */
public final class ManagerHandle {
    public final UpgradeManager manager;

    public ManagerHandle(UpgradeManager manager) {
        this.manager = manager;
    }
}
