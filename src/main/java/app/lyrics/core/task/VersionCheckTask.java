package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** The newest version the content server lists for a package. A failed check is not reported. */
public class VersionCheckTask extends ServerTask {

    public interface VersionCheckListener {
        void onVersionCheckResult(String result);
    }

    public VersionCheckListener listener;

    public VersionCheckTask(String baseUrl, String packageName) {
        super(baseUrl, "version", "package", packageName);
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onVersionCheckResult(body);
    }

    @Override
    void onFailure(String error, TaskResult result) {
    }
}
