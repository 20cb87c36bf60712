/*
 * Model holding a list of topic names, plus three public string constants that are set once when
 * the class is initialised.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;
import codec.StringDecoder;
import java.util.List;

public class Subscription extends BaseModel {

  public static final String SUBSCRIBE_ACTION;
  public static final String EXCHANGE_KIND;
  public static final String NO_VALUE;

  @NameAlias("") public List<String> topics;

  static {
    EXCHANGE_KIND = StringDecoder.decode(new byte[] {}, "");
    NO_VALUE = StringDecoder.decode(new byte[] {}, "");
    SUBSCRIBE_ACTION = StringDecoder.decode(new byte[] {}, "");
  }

}
