package selection;

/** The view of a file selection. */
public interface FileSelectionView {
}
