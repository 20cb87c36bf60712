/*
 * Holds fixed event and type name strings as shared constants, each computed once when the class
 * loads. Nothing in this class reads them.
 */
package com.appsflyer.ad.newbyear.icon;

import util.StringDecoder;

public class IconEvents {
    public static final String IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY = StringDecoder.decode(new byte[]{}, "");
    public static final String STORE = StringDecoder.decode(new byte[]{}, "");
    public static final String URL = StringDecoder.decode(new byte[]{}, "");
    public static final String BOX = StringDecoder.decode(new byte[]{}, "");
    public static final String APPLUCK = StringDecoder.decode(new byte[]{}, "");
}
