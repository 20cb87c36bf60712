/*
 * Checks that StringCipher returns null, rather than a result or an exception, for an empty key
 * and for input to decrypt that is not Base64.
 */
package app.security;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    @Test
    public void answersNullOnEmptyKeyAndBadInput() {
        assertNull(StringCipher.encrypt("abc", ""));
        assertNull(StringCipher.decrypt("%%not base64%%", "k"));
    }
}
