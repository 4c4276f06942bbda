package app.lyrics.core.callback;

/** Called by ConfigFetchTask once its connection check is over, so the screen tries its request again. */
public interface RetryCallback {
    void onRetry();
}
