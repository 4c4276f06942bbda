package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/**
 * One page (limit, offset) of the movie list. Its callers set listener after building it and never
 * execute() it, so it starts itself once they have.
 */
public class ListFetchTask extends ServerTask {

    public interface ListFetchListener {
        void onProcessFinish(String result, int id, TaskResult taskResult);

        void onListFetchError(String error, int id, TaskResult taskResult);
    }

    public ListFetchListener listener;
    private final int id;

    public ListFetchTask(String packageName, String baseUrl, String limit, String offset, int id) {
        super(baseUrl, "movies", "package", packageName, "limit", limit, "offset", offset);
        this.id = id;
        executeSoon();
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onProcessFinish(body, id, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onListFetchError(error, id, result);
    }
}
