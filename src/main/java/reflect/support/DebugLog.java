package reflect.support;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and equality checks with the name first, as the callers write them. Each hands on to
 * Kotlin's own checks so the exceptions and messages are Kotlin's.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void throwUninitialized(String propertyName) {
        // This always throws UninitializedPropertyAccessException and never returns.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotNull(Object value) {
        // A null value throws NullPointerException.
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        // Kotlin takes the value first, so the arguments are swapped here.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(String paramName, Object value) {
        // Swapped for Kotlin's order, as above.
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
