package app.lyrics.core.task;

import android.content.Context;

import com.EvvaVan.HindiSongsLyrics.R;

import app.lyrics.core.callback.RetryCallback;
import app.lyrics.core.model.TaskResult;

/**
 * Asks for the ad config (string ad_config) to see whether the network answers, then calls the retry
 * callback on the main thread either way, so the screen sends its own request again and moves on.
 */
public class ConfigFetchTask extends ServerTask {

    public RetryCallback retryCallback;

    public ConfigFetchTask(Context context) {
        super(context.getString(R.string.ad_config));
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        retryCallback.onRetry();
    }

    @Override
    void onFailure(String error, TaskResult result) {
        retryCallback.onRetry();
    }
}
