/*
 * Holds two public keys whose initial literals are replaced by StringDecoder results when the
 * class is first initialised.
 */
package mediation;

import strings.StringDecoder;

public class MediationConstants {

    public static String MEDIATION_KEY = "mediation";
    public static String MISC_KEY = "misc";

    static {
        MEDIATION_KEY = StringDecoder.decode(new byte[]{}, "");
        MISC_KEY = StringDecoder.decode(new byte[]{}, "");
    }
}
