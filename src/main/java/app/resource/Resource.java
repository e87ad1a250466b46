/*
 * Bundles a status code, data and an error. Only the two-argument (data, error) constructor sets
 * an error, and it always marks status 2.
 */
package app.resource;

/**
 * A status with its data and error. Status is an unboxed enum: 1 success, 2 error, 3 in progress;
 * 0 carries data only.
 */
public final class Resource<T, E> {
    public final int status;
    public final T data;
    public final E error;

    public Resource(int status, T data) {
        this.status = status;
        this.data = data;
        this.error = null;
    }

    public Resource(T data, E error) {
        this.status = 2;
        this.data = data;
        this.error = error;
    }

    /**
     * Status 0. For example, new Resource<>(x).toString() gives Resource(0, x, null).
     */
    public Resource(T data) {
        this(0, data);
    }

    public static <T, E> Resource<T, E> success(T data) {
        return new Resource<>(1, data);
    }

    public static <T, E> Resource<T, E> connecting(T data) {
        return new Resource<>(3, data);
    }

    @Override
    public String toString() {
        return "Resource(" + status + ", " + data + ", " + error + ")";
    }
}
