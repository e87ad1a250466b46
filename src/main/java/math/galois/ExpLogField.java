/*
 * Builds tables of the powers of 3 modulo 929 and their logarithms once. Multiplying nonzero
 * residues adds their logarithms modulo 928, and inverting uses the same tables; zero multiplies
 * to zero and has no inverse.
 */
package math.galois;

import g2.Polynomial;

public final class ExpLogField {
   public static final ExpLogField INSTANCE = new ExpLogField();
   public final int[] expTable;
   public final int[] logTable;
   public final Polynomial zero;
   public final Polynomial one;

   public ExpLogField() {
      this.expTable = new int[929];
      this.logTable = new int[929];
      int x = 1;

      for(int index = 0; index < 929; ++index) {
         this.expTable[index] = x;
         x = x * 3 % 929;
      }

      for(int index = 0; index < 928; ++index) {
         this.logTable[this.expTable[index]] = index;
      }

      this.zero = new Polynomial(this, new int[]{0});
      this.one = new Polynomial(this, new int[]{1});
   }

   public final int inverse(int a) {
      if (a == 0) {
         throw new ArithmeticException();
      } else {
         // Since 929 is prime, 3^928 is 1, so 3^(928 - log a) is the inverse. For example, a=3 has
         // log 1 and reads expTable[927].
         return this.expTable[929 - this.logTable[a] - 1];
      }
   }

   public final int multiply(int a, int b) {
      return a != 0 && b != 0 ? this.expTable[(this.logTable[a] + this.logTable[b]) % 928] : 0;
   }
}
