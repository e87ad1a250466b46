/*
 * Observers run on the thread that calls setValue, in the order they were added.
 */
package app.state;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.lifecycle.Observer;

/** Holds a value and tells each observer synchronously when it is set. */
public class LiveState<T> {
    public T value;
    /**
     * Copy-on-write, so an observer may add or remove observers while being notified; the loop
     * keeps iterating its snapshot.
     */
    public final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public void setValue(T value) {
        this.value = value;
        for (Observer observer : observers) {
            observer.onChanged(value);
        }
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
