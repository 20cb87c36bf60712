package app.compare;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Comparisons that put null first; hands on to the Kotlin standard library. */
public class ComparisonImpl {

    public static <T extends Comparable<?>> int compare(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return ComparisonsKt.reverseOrder();
    }
}
