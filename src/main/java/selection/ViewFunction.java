/*
 * Binds a file selection view and a kind into one TaskListener, so one class serves each request
 * type. Both fields are fixed at construction.
 */
package selection;

import task.TaskListener;

/** Hands a request's outcome to a file selection view; kind 1 follows an options request, 3 a confirmation request. */
public final class ViewFunction implements TaskListener {
    public final FileSelectionView view;
    public final int kind;

    public ViewFunction(FileSelectionView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onUpdate(Object progress) {
    }

    @Override
    public void onFailure(Object error) {
    }
}
