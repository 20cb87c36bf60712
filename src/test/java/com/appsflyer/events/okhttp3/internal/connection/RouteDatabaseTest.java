/*
 * Checks that RouteDatabase postpones a route after failed and stops postponing it after
 * connected. It also checks that RouteException keeps its first exception as the cause while
 * getLastConnectException returns the latest one added. The Address uses a cleartext HTTP/1.1 spec
 * and no proxy, and the route's socket address is created unresolved, so building it does no DNS
 * lookup.
 */
package com.appsflyer.events.okhttp3.internal.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.Collections;

import javax.net.SocketFactory;

import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.Route;

import org.junit.Test;

public class RouteDatabaseTest {

    @Test
    public void routeDatabaseAndRouteExceptionKeepWhatTheyAreGiven() {
        RouteDatabase routeDatabase = new RouteDatabase();
        Address address = new Address("example.com", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, Proxy.NO_PROXY, Collections.singletonList(Protocol.HTTP_1_1),
                Collections.singletonList(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault());
        Route route = new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("example.com", 80));
        routeDatabase.failed(route);
        assertTrue(routeDatabase.shouldPostpone(route));
        // connected clears the earlier failure, so shouldPostpone turns false again.
        routeDatabase.connected(route);
        assertFalse(routeDatabase.shouldPostpone(route));

        IOException first = new IOException("first"), last = new IOException("last");
        RouteException e = new RouteException(first);
        e.addConnectException(last);
        assertSame(last, e.getLastConnectException());
        assertSame(first, e.getCause());
    }
}
