package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** The lyrics songs of one movie (its page id). */
public class SongFetchTask extends ServerTask {

    public interface SongFetchListener {
        void onListResult(String result, TaskResult taskResult);

        /** No answer came (the failure's text). */
        void onSongError(String error, TaskResult taskResult);

        /** The server answered with an error status (its body). */
        void onSongErrorResult(String response, TaskResult taskResult);
    }

    public SongFetchListener listener;

    public SongFetchTask(String packageName, String baseUrl, String pageId) {
        super(baseUrl, "songs", "package", packageName, "page_id", pageId);
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onListResult(body, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        if (result.responseCode == -1) {
            listener.onSongError(error, result);
        } else {
            listener.onSongErrorResult(error, result);
        }
    }
}
