package app.lyrics.core.callback;

import app.lyrics.core.model.TaskResult;

/** Listener of MovieListFetchTask: one page of movies, with the offset and limit it was asked for. */
public interface FetchCallback {
    void onListPage(String result, int id, int offset, int limit);

    /** Same member as ListFetchTask.ListFetchListener's, so one implementation serves both. */
    void onListFetchError(String error, int id, TaskResult taskResult);
}
