package com.appsflyer.events.okhttp3.internal.connection;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/** Thread-safe set of recorded routes. */
public final class RouteDatabase {
  private final Set<Route> failedRoutes = new LinkedHashSet<>();

  /** Adds {@code route} to the set. */
  public synchronized void failed(Route route) {
    failedRoutes.add(route);
  }

  /** Removes {@code route} from the set. */
  public synchronized void connected(Route route) {
    failedRoutes.remove(route);
  }

  /** Returns true if {@code route} is in the set. */
  public synchronized boolean shouldPostpone(Route route) {
    return failedRoutes.contains(route);
  }
}
