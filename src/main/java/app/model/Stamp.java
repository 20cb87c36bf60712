/*
 * Model holding one long time value as a public annotated field.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Stamp extends BaseModel {

  @NameAlias("") public long time;

}
