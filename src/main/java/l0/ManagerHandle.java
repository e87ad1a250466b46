package l0;

/** The session's handle on its upgrade manager (an h5.UpgradeManager). */
public final class ManagerHandle {
    public final Object manager;

    public ManagerHandle(Object manager) {
        this.manager = manager;
    }
}
