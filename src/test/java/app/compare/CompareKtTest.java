/*
 * Checks the comparison helpers: a null sorts before any string and two nulls compare equal, maxOf
 * returns the larger argument, and reverseOrder sorts a list from high to low.
 */
package app.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CompareKtTest {

    @Test
    public void comparesWithNullFirstTakesMaxAndReverses() {
        assertTrue(CompareKt.compare(null, "a") < 0);
        assertTrue(CompareKt.compare("b", "a") > 0);
        assertEquals(0, CompareKt.compare(null, null));
        assertEquals("b", CompareKt.maxOf("a", "b"));
        List<Integer> list = Arrays.asList(1, 3, 2);
        list.sort(CompareKt.reverseOrder());
        assertEquals(Arrays.asList(3, 2, 1), list);
    }
}
