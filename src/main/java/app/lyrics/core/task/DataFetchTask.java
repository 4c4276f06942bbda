/*
 * Requests one page of the more-apps list and passes the raw body or error text to listener,
 * tagged with the caller's id so several pages in flight can be told apart. Nothing here starts
 * it, so the caller sets listener and then calls execute().
 */
package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** The maker's other apps ("more apps") listed for a package, one page (limit, offset). */
public class DataFetchTask extends ServerTask {

    public interface DataFetchListener {
        void onDataFetchResult(String result, int id, TaskResult taskResult);

        void onDataFetchError(String error, int id, TaskResult taskResult);
    }

    public DataFetchListener listener;
    private final int id;

    public DataFetchTask(String baseUrl, String packageName, String limit, String offset, int id) {
        super(baseUrl, "moreapps", "package", packageName, "limit", limit, "offset", offset);
        this.id = id;
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onDataFetchResult(body, id, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onDataFetchError(error, id, result);
    }
}
