/*
 * Polynomial value type holding its field and coefficient array exactly as given, with no copy;
 * index 0 holds the highest power.
 */
package g2;

import math.galois.ExpLogField;

/**
 * A polynomial over an ExpLogField, coefficients from the highest power down.
 */
public final class Polynomial {
    public final ExpLogField field;
    public final int[] coefficients;

    public Polynomial(ExpLogField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
