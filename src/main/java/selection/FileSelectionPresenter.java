/*
 * Keeps the current selection in a Model whose State is immutable. setState builds a new State
 * from the new state and progress, keeping the previous config. Until the first setState, the
 * State has no state, progress -1 and no config.
 */
package selection;

/** Presents an upgrade file selection; its deferred requests run in bluetooth.uuid.DelayedAction. */
public class FileSelectionPresenter implements FileSelectionView {
    public final Model model = new Model();

    public void setState(SelectionState state, int progress) {
        // The config always carries over, so a state change never drops it.
        model.current = new Model.State(state, progress, model.current.config);
    }

    public static final class Model {
        State current = new State(null, -1, null);

        public State currentState() {
            return current;
        }

        public static final class State {
            public final SelectionState state;
            public final int progress;
            public final Object config;

            public State(SelectionState state, int progress, Object config) {
                this.state = state;
                this.progress = progress;
                this.config = config;
            }
        }
    }
}
