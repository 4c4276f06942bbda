package app.lyrics.core.model;

/** What a task asked and how the content server answered: handed to the listener beside the body. */
public class TaskResult {
    public final String url;
    /** HTTP status, -1 when no answer came. */
    public final int responseCode;

    public TaskResult(String url, int responseCode) {
        this.url = url;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return url + " -> " + responseCode;
    }
}
