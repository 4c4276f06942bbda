package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** The dialogues of one movie (its page id). */
public class DialogueFetchTask extends ServerTask {

    public interface DialogueFetchListener {
        void onDialogueResult(String result, TaskResult taskResult);

        /** No answer came (the failure's text). */
        void onSongError(String error, TaskResult taskResult);

        /** The server answered with an error status (its body). */
        void onSongErrorResult(String response, TaskResult taskResult);
    }

    public DialogueFetchListener listener;

    public DialogueFetchTask(String packageName, String baseUrl, String pageId) {
        super(baseUrl, "dialogues", "package", packageName, "page_id", pageId);
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onDialogueResult(body, result);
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
