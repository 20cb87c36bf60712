/*
 * Model holding one long expiresAt value as a public annotated field.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Ticket extends BaseModel {

  @NameAlias("") public long expiresAt;

}
