package com.appsflyer;

/** A product sent to the game: id, type, details and store info. */
public class GameProduct {
    public String a;
    public String b;
    public String c;
    public String d;
}
