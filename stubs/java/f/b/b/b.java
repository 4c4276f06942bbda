// Stand-in for the HTTP/JSON request library: a built request. It really GETs the URL on its own
// thread, parses the body as a JSON object and calls the listener back on the main thread.
package f.b.b;

import android.os.Handler;
import android.os.Looper;

import f.b.d.a;
import f.b.f.g_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class b {
    private final String url;

    public b(String url) {
        this.url = url;
    }

    /** Sends the request; the answer goes to listener.b(JSONObject), a failure to listener.a(error). */
    public void p(final g_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + code);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                    in.close();
                    final JSONObject response = new JSONObject(body.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.b(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new a(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }
}
