/*
 * Static comparison helpers that hand every call straight to ComparisonImpl or MaxComparison and
 * add no logic of their own. The private constructor keeps the class from being instantiated.
 */
package app.compare;

import java.util.Comparator;

import annotations.NonNullValue;
import annotations.NullableValue;
import kotlin.SinceKotlin;

public final class CompareKt extends ComparisonBase {
    private CompareKt() {
    }

    public static <T extends Comparable<?>> int compare(@NullableValue T a, @NullableValue T b) {
        return ComparisonImpl.compare(a, b);
    }

    @SinceKotlin(version = "1.1")
    @NonNullValue
    public static <T extends Comparable<? super T>> T maxOf(@NonNullValue T a, @NonNullValue T b) {
        // Both arguments must be non-null, as the annotations state.
        return MaxComparison.maxOf(a, b);
    }

    @NonNullValue
    public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return ComparisonImpl.reverseOrder();
    }
}
