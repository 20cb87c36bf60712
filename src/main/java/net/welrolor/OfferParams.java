/*
 * Plain data holder for an offer's type code, name, link, note and size, each field tagged with an
 * alias annotation.
 */
package net.welrolor;

import annotations.NameAlias;

public class OfferParams {

    @NameAlias("")
    public int typeCode;
    @NameAlias("")
    public String name;
    @NameAlias("")
    public String link;
    @NameAlias("")
    public String note;
    @NameAlias("")
    public int size;

}
