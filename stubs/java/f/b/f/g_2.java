// Stand-in for the HTTP/JSON request library: the listener of a JSON object request.
package f.b.f;

import org.json.JSONObject;

public interface g_2 {
    void b(JSONObject response);

    void a(f.b.d.a error);
}
