package com.appsflyer.glide.load;

/** Stand-in for the shaded image loader's load options; the loaders here read none. */
public final class Options {
}
