package com.appsflyer;

/** The server host list: the app's setting (server_hosts), set at the start. */
public class j_2 {
    public static String[] e = new String[0];
}
