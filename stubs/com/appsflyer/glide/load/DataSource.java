package com.appsflyer.glide.load;

/** Stand-in for the shaded image loader's data source: where a loaded resource came from. */
public enum DataSource {
    LOCAL,
    MEMORY_CACHE
}
