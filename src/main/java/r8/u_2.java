package r8;

/**
 * u takes a continuation and may suspend; y takes the item without one.
 */
public interface u_2<E> {
    boolean A();

    boolean g(Throwable cause);

    void p(o_2 handler);

    Object u(E item, z7.d_2<? super w7.g_2> cont);

    Object y(E item);
}
