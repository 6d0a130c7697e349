package reflect.support;

import java.util.Arrays;

/**
 * The Kotlin intrinsics this package calls. areEqual hands on to Kotlin's; Kotlin keeps its
 * sanitizeStackTrace(throwable, className) package-private, so that one is written here.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    // Drops every frame up to and including the last one of the named class, so the trace starts
    // at the caller of that class.
    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        // Stays -1 when the class is absent, so the whole trace is kept.
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            // A later match overwrites an earlier one, so the last frame wins.
            if (className.equals(trace[i].getClassName())) last = i;
        }
        // Frames [A, X, B, X, C] with X named give [C]; a trace ending in X becomes empty.
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
