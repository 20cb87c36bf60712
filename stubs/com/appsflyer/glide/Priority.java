// Stand-in for the shaded image loader's load priority; the fetchers here ignore it.
package com.appsflyer.glide;

public enum Priority {
}
