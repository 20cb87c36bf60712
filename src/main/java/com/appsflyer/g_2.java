package com.appsflyer;

/** A product sent to the game: id, type, details and store info. */
public class g_2 {
    public String a;
    public String b;
    public String c;
    public String d;
}
