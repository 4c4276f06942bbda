/*
 * Builds the movies query from numeric limit and offset, turned into strings for the URL. It keeps
 * both numbers so the success callback can say which slice the body covers; failures report the id
 * and TaskResult instead.
 */
package app.lyrics.core.task;

import app.lyrics.core.callback.FetchCallback;
import app.lyrics.core.model.TaskResult;

/** One page of the movie list, answered with the offset and limit it asked for. */
public class MovieListFetchTask extends ServerTask {

    public FetchCallback listener;
    private final int limit;
    private final int offset;
    private final int id;

    public MovieListFetchTask(String packageName, String baseUrl, int limit, int offset, int id) {
        super(baseUrl, "movies", "package", packageName, "limit", Integer.toString(limit), "offset", Integer.toString(offset));
        this.limit = limit;
        this.offset = offset;
        this.id = id;
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        // Offset comes before limit: limit 20 and offset 40 arrive as (body, id, 40, 20).
        listener.onListPage(body, id, offset, limit);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onListFetchError(error, id, result);
    }
}
