package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** Sends one error log entry to the content server. Its callers never execute() it, so it starts itself. */
public class ErrorLogTask extends ServerTask {

    public ErrorLogTask(String baseUrl, String type, String app, String screen, String message, String detail,
                        String method, String device, String note) {
        super(baseUrl, "log/error");
        post("type", type, "app", app, "screen", screen, "message", message, "detail", detail,
                "method", method, "device", device, "note", note);
        executeSoon();
    }

    @Override
    void onAnswer(String body, TaskResult result) {
    }

    @Override
    void onFailure(String error, TaskResult result) {
    }
}
