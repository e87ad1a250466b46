package r8;

/**
 * u takes a continuation and may suspend; y takes the item without one.
 */
public interface u_2<E> {
    boolean A();

    boolean g(Throwable cause);

    void p(o_2 handler);

    Object u(E item, kotlin.coroutines.Continuation<? super kotlin.Unit> cont);

    Object y(E item);
}
