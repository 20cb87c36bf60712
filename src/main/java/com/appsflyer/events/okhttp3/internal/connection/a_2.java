package com.appsflyer.events.okhttp3.internal.connection;

import java.util.LinkedHashSet;
import java.util.Set;

import r.y_2;

/** Thread-safe set of recorded routes. */
public final class a_2 {
  private final Set<y_2> a = new LinkedHashSet<>();

  /** Adds {@code route} to the set. */
  public synchronized void b(y_2 route) {
    a.add(route);
  }

  /** Removes {@code route} from the set. */
  public synchronized void c(y_2 route) {
    a.remove(route);
  }

  /** Returns true if {@code route} is in the set. */
  public synchronized boolean a(y_2 route) {
    return a.contains(route);
  }
}
