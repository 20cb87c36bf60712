package app.codec;

/** A hidden-string name; see util.StringDecoder. */
public class StringDecoder extends util.StringDecoder {
}
