package app.lyrics.core.task;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.lyrics.core.model.TaskResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the content server tasks: one request, sent off the main thread once (execute() runs a task
 * a single time), its answer handed to the main thread: the body of a 200 answer to onAnswer, else the
 * error (the body of another status, or the failure) to onFailure.
 */
public abstract class ServerTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The content server's base URL the app last handed a task; CrashLogTask, which gets none, posts there. */
    static String serverUrl;

    private final String url;
    private String form;
    private boolean started;

    /** Asks this full address. */
    ServerTask(String url) {
        this.url = url;
    }

    /** Asks base + path?name=value&... (pairs of query parameters) of the content server. */
    ServerTask(String baseUrl, String path, String... query) {
        serverUrl = baseUrl;
        Uri.Builder builder = Uri.parse(baseUrl + path).buildUpon();
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1]);
        }
        url = builder.build().toString();
    }

    /** Sends the pairs as a form POST instead of a GET. */
    void post(String... fields) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            builder.appendQueryParameter(fields[i], fields[i + 1]);
        }
        form = builder.build().getEncodedQuery();
    }

    /** For the tasks their callers build and never execute(): runs once the caller has set its listener. */
    void executeSoon() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    public void execute() {
        if (started) {
            return;
        }
        started = true;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    body = e.toString();
                }
                deliver(body, new TaskResult(url, code));
            }
        });
    }

    private void deliver(final String body, final TaskResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.responseCode == HttpURLConnection.HTTP_OK) {
                    onAnswer(body, result);
                } else {
                    onFailure(body, result);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** Main thread: the body of a 200 answer. */
    abstract void onAnswer(String body, TaskResult result);

    /** Main thread: the body of another answer, or the failure's text (result.responseCode -1). */
    abstract void onFailure(String error, TaskResult result);
}
