// Stand-in for the HTTP/JSON request library: the GET request builder.
package f.b.b.a;

import f.b.b.b;
import f.b.b.e_2;

public class j_2 {
    private final String url;

    public j_2(String url) {
        this.url = url;
    }

    /** Sets the priority; requests here run one thread each, so it changes nothing. */
    public j_2 q(e_2 priority) {
        return this;
    }

    /** Builds the request. */
    public b p() {
        return new b(url);
    }
}
