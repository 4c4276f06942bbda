/*
 * Requests one page of profiles of the given type, using the same profiles query as
 * ActorProfileTask, and hands the body or error to the listener passed at construction, together
 * with the caller's id. It does not schedule itself, so the caller starts it with execute().
 */
package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/** One page of profiles of the given type (the singers) from offset. */
public class SingerProfileTask extends ServerTask {

    public interface SingerProfileListener {
        void onSingerProfileResult(String result, int id, TaskResult taskResult);

        void onFindError(String error, int id, TaskResult taskResult);
    }

    private final SingerProfileListener listener;
    private final int id;

    public SingerProfileTask(String packageName, String baseUrl, String type, String offset, int id, SingerProfileListener listener) {
        super(baseUrl, "profiles", "package", packageName, "type", type, "offset", offset);
        this.id = id;
        this.listener = listener;
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onSingerProfileResult(body, id, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onFindError(error, id, result);
    }
}
