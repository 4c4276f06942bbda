package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/**
 * Sends a crash report to the content server the app last handed a task (its callers give no address).
 * They never execute() it, so it starts itself.
 */
public class CrashLogTask extends ServerTask {

    public CrashLogTask(String tag, String report) {
        super(serverUrl + "log/crash");
        post("tag", tag, "report", report);
        executeSoon();
    }

    @Override
    void onAnswer(String body, TaskResult result) {
    }

    @Override
    void onFailure(String error, TaskResult result) {
    }
}
