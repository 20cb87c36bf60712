package app.compare;

import kotlin.comparisons.ComparisonsKt;

/** The greater of two values; hands on to the Kotlin standard library. */
public class MaxComparison {

    public static <T extends Comparable<? super T>> T maxOf(T a, T b) {
        return ComparisonsKt.maxOf(a, b);
    }
}
