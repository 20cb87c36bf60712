/*
 * Model pairing an integer status and a text message with data of any type.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Reply extends BaseModel {

  @NameAlias("") public int status;
  @NameAlias("") public Object data;
  @NameAlias("") public String message;

}
