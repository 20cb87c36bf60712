package com.appsflyer.glide;

/** Stand-in for the shaded image loader's load priority (shrunk name); the fetchers here ignore it. */
public enum j_2 {
}
