/*
 * Requests a page of movies released on a day and month, sending day, month, limit and offset
 * exactly as the caller formats them. The listener is fixed at construction and gets the body or
 * error with TaskResult but no id, so a request is matched only through the url in TaskResult. The
 * caller starts it with execute().
 */
package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** Movies released on this day and month (any year), one page (limit, offset). */
public class ReleaseTodayTask extends ServerTask {

    public interface ReleaseTodayListener {
        void onReleaseTodayResult(String result, TaskResult taskResult);

        void onReleaseTodayError(String error, TaskResult taskResult);
    }

    private final ReleaseTodayListener listener;

    public ReleaseTodayTask(String packageName, String baseUrl, String day, String month, String limit, String offset,
                            ReleaseTodayListener listener) {
        super(baseUrl, "movies/released", "package", packageName, "day", day, "month", month, "limit", limit, "offset", offset);
        this.listener = listener;
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onReleaseTodayResult(body, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onReleaseTodayError(error, result);
    }
}
