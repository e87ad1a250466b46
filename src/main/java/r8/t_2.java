package r8;

import java.util.concurrent.CancellationException;

/**
 * d cancels with the given cause; iterator returns an h_2.
 */
public interface t_2<E> {
    void d(CancellationException cause);

    h_2<E> iterator();
}
