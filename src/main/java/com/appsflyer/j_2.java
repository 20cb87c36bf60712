package com.appsflyer;

/** The server host list. */
public class j_2 {
    public static String[] e = new String[0];
}
