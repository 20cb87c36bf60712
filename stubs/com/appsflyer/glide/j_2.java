// Stand-in for the shaded image loader's load priority (shrunk name); the fetchers here ignore it.
package com.appsflyer.glide;

public enum j_2 {
}
