// Stand-in for the HTTP/JSON request library: a request's priority.
package f.b.b;

public enum e_2 {
    HIGH
}
