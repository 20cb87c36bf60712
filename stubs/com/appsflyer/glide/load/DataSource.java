// Stand-in for the shaded image loader's data source: where a loaded resource came from.
package com.appsflyer.glide.load;

public enum DataSource {
    LOCAL,
    MEMORY_CACHE
}
