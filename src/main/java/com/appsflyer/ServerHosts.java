package com.appsflyer;

/** The server host list: the app's setting (server_hosts), set at the start. */
public class ServerHosts {
    public static String[] hosts = new String[0];
}
