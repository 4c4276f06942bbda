// Stand-in for the HTTP/JSON request library: the error a failed request reports.
package f.b.d;

public class a extends Exception {
    public a(String detail) {
        super(detail);
    }

    /** The error's detail. */
    public String a() {
        return getMessage();
    }
}
