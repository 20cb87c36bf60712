// Stand-in for the shaded image loader's resource type: a loaded value with its size.
package com.appsflyer.glide.load.engine;

public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
