package com.appsflyer;

/** An event sent to the game: name and time. */
public class GameEvent {
    public String a;
    public String b;
}
