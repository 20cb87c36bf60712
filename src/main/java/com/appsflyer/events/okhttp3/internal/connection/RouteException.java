package com.appsflyer.events.okhttp3.internal.connection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import strings.StringDecoder;

public final class RouteException extends RuntimeException {
  // Throwable method looked up reflectively; null when the lookup fails
  private static final Method b;

  static {
    Method m;
    try {
      m = Throwable.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), Throwable.class);
    } catch (Exception e) {
      m = null;
    }

    b = m;
  }

  private IOException a;

  public RouteException(IOException cause) {
    super(cause);
    a = cause;
  }

  public IOException a() {
    return a;
  }

  public void a(IOException e) {
    a(e, a);
    a = e;
  }

  /** Invokes the looked-up method on {@code e} with {@code previous}, ignoring failures. */
  private void a(IOException e, IOException previous) {
    if (b != null) {
      try {
        b.invoke(e, previous);
      } catch (InvocationTargetException | IllegalAccessException ignored) {
      }

    }
  }
}
