package u4;

/** A pair; an upgrade data request carries its manager and update in one. */
public final class UpgradeDataPair {
    public final Object manager;
    public final Object update;

    public UpgradeDataPair(Object manager, Object update) {
        this.manager = manager;
        this.update = update;
    }
}
