// Stand-in for the shaded image loader's load options; the loaders here read none.
package com.appsflyer.glide.load;

public final class Options {
}
