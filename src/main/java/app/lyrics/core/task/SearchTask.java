/*
 * Requests a page of movies matching the name text. Uri.Builder percent-encodes the name, so
 * spaces or symbols typed by the user reach the server as one query value. The caller-supplied id
 * comes back with every result.
 */
package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** Movies whose name contains the text, one page (limit, offset). */
public class SearchTask extends ServerTask {

    public interface SearchListener {
        void onSearchResult(String result, int id, TaskResult taskResult);

        /** The search ended without an answer: the error. */
        void onSearchFinished(String error, int id, TaskResult taskResult);
    }

    public SearchListener listener;
    private final int id;

    public SearchTask(String packageName, String baseUrl, String name, String limit, String offset, int id) {
        super(baseUrl, "movies/search", "package", packageName, "name", name, "limit", limit, "offset", offset);
        this.id = id;
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onSearchResult(body, id, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        // Every non-200 outcome, whether an error status or no answer at all, comes here;
        // result.responseCode tells them apart.
        listener.onSearchFinished(error, id, result);
    }
}
