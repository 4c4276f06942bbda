package app.lyrics.core.task;

import app.lyrics.core.model.TaskResult;

/**
 * One page of profiles of the given type (the actors) from offset. Its caller never execute()s it, so
 * it starts itself.
 */
public class ActorProfileTask extends ServerTask {

    public interface ActorProfileListener {
        void onActorProfileResult(String result, int id, TaskResult taskResult);

        void onFindError(String error, int id, TaskResult taskResult);
    }

    private final ActorProfileListener listener;
    private final int id;

    public ActorProfileTask(String packageName, String baseUrl, String type, String offset, int id, ActorProfileListener listener) {
        super(baseUrl, "profiles", "package", packageName, "type", type, "offset", offset);
        this.id = id;
        this.listener = listener;
        executeSoon();
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        listener.onActorProfileResult(body, id, result);
    }

    @Override
    void onFailure(String error, TaskResult result) {
        listener.onFindError(error, id, result);
    }
}
