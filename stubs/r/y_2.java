// Stand-in for the shaded OkHttp route type (under its shrunk name): the route database only keeps it in a set.
package r;

public final class y_2 {
}
