// Stand-in for the R8-renamed Kotlin null-check helpers (kotlin.jvm.internal.Intrinsics) that the code calls as s1.k_2.
package s1;

import kotlin.jvm.internal.Intrinsics;

public final class k_2 {
    private k_2() {
    }

    public static void k(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void j(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static String A(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
