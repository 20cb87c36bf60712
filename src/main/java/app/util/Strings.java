package app.util;

/** A hidden-string name; see util.StringDecoder. */
public class Strings extends util.StringDecoder {
}
