/*
 * Wraps the IOException of a failed connection attempt and collects later ones, keeping the newest
 * for getLastConnectException. Each addConnectException passes the previous exception to a
 * Throwable method found by reflection when the class loads. If the lookup fails, that step is
 * simply skipped.
 */
package com.appsflyer.events.okhttp3.internal.connection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import strings.StringDecoder;

public final class RouteException extends RuntimeException {
  // Throwable method looked up reflectively; null when the lookup fails
  private static final Method addSuppressedExceptionMethod;

  static {
    Method m;
    try {
      m = Throwable.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), Throwable.class);
    } catch (Exception e) {
      m = null;
    }

    addSuppressedExceptionMethod = m;
  }

  private IOException lastException;

  public RouteException(IOException cause) {
    super(cause);
    lastException = cause;
  }

  public IOException getLastConnectException() {
    return lastException;
  }

  /**
   * The old exception is passed to the new one before lastException is replaced. For example,
   * after A and then B, A is handed to B and getLastConnectException returns B.
   */
  public void addConnectException(IOException e) {
    addSuppressedIfPossible(e, lastException);
    lastException = e;
  }

  /** Invokes the looked-up method on {@code e} with {@code previous}, ignoring failures. */
  private void addSuppressedIfPossible(IOException e, IOException previous) {
    if (addSuppressedExceptionMethod != null) {
      try {
        addSuppressedExceptionMethod.invoke(e, previous);
      } catch (InvocationTargetException | IllegalAccessException ignored) {
      }

    }
  }
}
