/*
 * Purchase report model: one entry holding the purchase JSON, an extra string and a package name.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class PurchaseReport extends BaseModel {

  @NameAlias("") public Entry entry;

  public static class Entry {

    @NameAlias("") public String json;
    @NameAlias("") public String extra;
    @NameAlias("") public String packageName;
  }

}
