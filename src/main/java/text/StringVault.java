package text;

/** A hidden-string name; see util.StringDecoder. */
public class StringVault extends util.StringDecoder {
}
