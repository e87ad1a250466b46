package r8;

import p8.a0_2;

/**
 * Combines a0_2 with the item-sending operations of u_2.
 */
public interface r_2<E> extends a0_2, u_2<E> {
}
