/*
 * Receipt model: a payload wrapping one data string.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Receipt extends BaseModel {

  @NameAlias("") public Payload payload;

  public static class Payload {

    @NameAlias("") public String data;
  }

}
