/*
 * One method, finish, which a holder calls to end its work.
 */
package sink;

public interface Finishable {
    void finish();
}
