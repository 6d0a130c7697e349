/*
 * Checks the small result types: Failure wrapping an exception, exceptionOrNull on a failure or a
 * plain value, Pair equality, hash and text, Version.DEFAULT, and SafeLazy retrying a throwing
 * initializer until it returns a value.
 */
package app.result;

import static org.junit.Assert.*;

import kotlin.jvm.functions.Function0;
import org.junit.Test;
import reflect.support.LambdaBase;

public class ResultTest {
    // Throws on the first call only.
    static class Supplier extends LambdaBase implements Function0 {
        /**
         * Counts invoke calls, so the test can prove that the stored value stops further calls.
         */
        int calls;
        Supplier() { super(0); }
        @Override public Object invoke() {
            if (++calls == 1) throw new IllegalStateException();
            return "v" + calls;
        }
    }

    @Test
    public void failurePairAndVersion() {
        Exception e = new IllegalStateException("x");
        assertSame(e, ResultKt.exceptionOrNull(new Failure(e)));
        assertNull(ResultKt.exceptionOrNull("ok"));
        assertEquals(new Failure(e), new Failure(e));
        assertEquals("Failure(java.lang.IllegalStateException: x)", new Failure(e).toString());
        assertThrows(NullPointerException.class, () -> new Failure(null));
        assertEquals(new Pair(1, null), new Pair(1, null));
        assertNotEquals(new Pair(1, 2), new Pair(2, 1));
        // 31 * 1 + 2 = 33: the first part's hash times 31, plus the second part's hash.
        assertEquals(33, new Pair(1, 2).hashCode());
        assertEquals("(1, null)", new Pair(1, null).toString());
        assertEquals(0, new Version().compareTo(Version.DEFAULT));
        assertEquals("2.0.21", Version.DEFAULT.toString());
    }

    @Test
    public void safeLazyRetriesAfterThrowThenKeepsValue() {
        Supplier supplier = new Supplier();
        SafeLazy lazy = new SafeLazy(supplier);
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        // The first failure stored nothing, so this second call runs the supplier again and gets
        // v2.
        assertEquals("v2", lazy.getValue());
        assertEquals("v2", lazy.getValue());
        assertEquals("v2", lazy.toString());
        // Two calls in all: the later getValue and toString read the stored value.
        assertEquals(2, supplier.calls);
    }
}
