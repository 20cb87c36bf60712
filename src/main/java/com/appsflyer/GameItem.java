package com.appsflyer;

/** An item sent to the game: id and weight. */
public class GameItem {
    public String a;
    public long b;
}
