package task;

/**
 * Class that handles success and error events for {@link BackgroundTask BackgroundTasks}.
 * @param <Result> successful task result.
 * @param <Progress> progress update.
 * @param <Error> error result.
 */
public interface TaskListener<Result, Progress, Error> {

    /** called on success. */
    void onResult(Result result);

    /** called on progress update. */
    void onUpdate(Progress progress);

    /** called on result error. */
    void onFailure(Error error);
}
