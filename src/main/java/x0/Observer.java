package x0;

/** Observer of a LiveState. */
public interface Observer {
    void onChanged(Object value);
}
