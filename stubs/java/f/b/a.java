// Stand-in for the HTTP/JSON request library SplashScreenActivity uses (under its shortened names):
// the entry point. f.b.a.a(url) starts a GET request.
package f.b;

import f.b.b.a.j_2;

public class a {
    public static j_2 a(String url) {
        return new j_2(url);
    }
}
