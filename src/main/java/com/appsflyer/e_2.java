package com.appsflyer;

/** An event sent to the game: name and time. */
public class e_2 {
    public String a;
    public String b;
}
