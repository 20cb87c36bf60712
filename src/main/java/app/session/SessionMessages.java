/*
 * Holds three message constants, each decoded once by StringDecoder when the class first loads.
 */
package app.session;

public class SessionMessages {

    public static final String MUST_UPDATE_MESSAGE;
    public static final String CFC_MISMATCH_MESSAGE;
    public static final String RELOGIN_DELAY_MESSAGE;

    static {
        RELOGIN_DELAY_MESSAGE = Strings.StringDecoder.decode(new byte[]{}, "");
        CFC_MISMATCH_MESSAGE = Strings.StringDecoder.decode(new byte[]{}, "");
        MUST_UPDATE_MESSAGE = Strings.StringDecoder.decode(new byte[]{}, "");
    }

}
