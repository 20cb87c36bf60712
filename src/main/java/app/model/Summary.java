/*
 * Model wrapping one nested Info object that holds a single text field.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Summary extends BaseModel {

  @NameAlias("") public Info info;

  public static class Info {

    @NameAlias("") public String text;

  }

}
