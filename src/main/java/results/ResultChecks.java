package results;

import kotlin.ResultKt;

/**
 * Rethrows the exception of a failed result handed to a resumed coroutine.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        // Returns normally for a success value and throws a failure's exception.
        ResultKt.throwOnFailure(result);
    }
}
