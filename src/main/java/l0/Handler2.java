package l0;

/** The session's handle on its upgrade manager (an h5.UpgradeManager). */
public final class Handler2 {
    public final Object manager;

    public Handler2(Object manager) {
        this.manager = manager;
    }
}
