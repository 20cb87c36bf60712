package com.appsflyer;

/** An item sent to the game: id and weight. */
public class n_2 {
    public String a;
    public long b;
}
