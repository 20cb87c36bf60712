// Stand-in for the Adjust attribution SDK (not available here). Nothing starts it, so it has no device id yet.
package com.adjust.sdk;

public class Adjust {

    public static String getAdid() {
        return null;
    }
}
