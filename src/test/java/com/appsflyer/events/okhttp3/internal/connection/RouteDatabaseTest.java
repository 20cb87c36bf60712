package com.appsflyer.events.okhttp3.internal.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import r.y_2;

public class RouteDatabaseTest {

    @Test
    public void routeDatabaseAndRouteExceptionKeepWhatTheyAreGiven() {
        a_2 failed = new a_2();
        y_2 route = new y_2();
        failed.b(route);
        assertTrue(failed.a(route));
        failed.c(route);
        assertFalse(failed.a(route));

        IOException first = new IOException("first"), last = new IOException("last");
        RouteException e = new RouteException(first);
        e.a(last);
        assertSame(last, e.a());
        assertSame(first, e.getCause());
    }
}
