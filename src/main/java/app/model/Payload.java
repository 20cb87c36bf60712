/*
 * Data model for a record with a timestamp, several text fields, a flag and counters, plus two
 * nested types, Account and Detail. Every field is public and annotated with NameAlias, so callers
 * read and write the values directly.
 */
package app.model;

import annotations.NameAlias;
import base.BaseModel;
import codec.StringDecoder;
import java.util.List;

public class Payload extends BaseModel {

  @NameAlias("") public long timestamp;
  @NameAlias("") public String title;
  @NameAlias("") public Account account;
  @NameAlias("") public String summary;
  @NameAlias("") public String description;
  @NameAlias("") public String code;
  @NameAlias("") public String token;
  @NameAlias("") public boolean enabled;
  @NameAlias("") public String kind;
  @NameAlias("") public int count;
  @NameAlias("") public String label;
  @NameAlias("") public Detail detail;
  /**
   * Starts at zero, so a new instance reports no retries until a caller sets the count.
   */
  @NameAlias("") public int retryCount = 0;
  /**
   * Set from StringDecoder when the object is built rather than left null; receiver below works
   * the same way.
   */
  @NameAlias("") public String sender = StringDecoder.decode(new byte[] {}, "");
  @NameAlias("") public String receiver = StringDecoder.decode(new byte[] {}, "");

  /**
   * Groups a name with street, city and zip code parts; the account field holds it.
   */
  public static class Account {

    @NameAlias("") public String name;
    @NameAlias("") public String street;
    @NameAlias("") public String city;
    @NameAlias("") public String zipCode;

  }

  /**
   * Nested detail record held by the detail field; items stays null until a caller assigns a list.
   */
  public static class Detail {

    @NameAlias("") public int level;
    @NameAlias("") public String headline;
    @NameAlias("") public String body;
    @NameAlias("") public int priority;
    @NameAlias("") public String owner;
    @NameAlias("") public String source;
    @NameAlias("") public String target;
    @NameAlias("") public String reason;
    @NameAlias("") public List<String> items;
    @NameAlias("") public int total;
    @NameAlias("") public String note;

  }

}
