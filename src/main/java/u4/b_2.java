package u4;

/** A pair; an upgrade data request carries its manager (a) and update (b) in one. */
public final class b_2 {
    public final Object a;
    public final Object b;

    public b_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
