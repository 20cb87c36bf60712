/*
 * Data model whose public annotated header field nests title, body and footer strings, extending
 * BaseModel.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;

public class Envelope extends BaseModel {

  @NameAlias("") public Header header;

  public static class Header {

    @NameAlias("") public String title;
    @NameAlias("") public String body;
    @NameAlias("") public String footer;

  }

}
