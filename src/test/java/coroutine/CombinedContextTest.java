package coroutine;

import static org.junit.Assert.*;

import org.junit.Test;

public class CombinedContextTest {
    static final ContextKey KA = new ContextKey() {}, KB = new ContextKey() {};

    static class E extends AbstractElement {
        final String n;
        E(ContextKey key, String n) { super(key); this.n = n; }
        @Override public String toString() { return n; }
    }

    static class F extends E implements ContextElement {
        F() { super(ElementKey.KEY, "F"); }
    }

    E a = new E(KA, "A"), b = new E(KB, "B");

    @Test
    public void contextJoinsLooksUpRemovesAndFolds() {
        CoroutineContext ab = a.plus(b);
        assertEquals("[A, B]", ab.toString());
        assertSame(a, ab.get(KA));
        assertNull(ab.get(ElementKey.KEY));
        // Removing one of two keys yields the remaining element itself, not a wrapper.
        assertSame(b, ab.minusKey(KA));
        // Removing a key that is absent returns the same instance.
        assertSame(ab, ab.minusKey(ElementKey.KEY));
        assertSame(EmptyCoroutineContext.EMPTY, b.minusKey(KB));
        // fold visits elements in order, A then B.
        assertEquals(">AB", ab.fold(">", (acc, e) -> acc + "" + e));
        assertEquals(b.plus(a), ab);
        // The hash is the sum of element hashes, so it does not depend on order, as equality at
        // the line above doesn't.
        assertEquals(a.hashCode() + b.hashCode(), ab.hashCode());
        // A new element with the same key and name is not equal, so context equality rests on the
        // elements' own equals.
        assertNotEquals(a.plus(new E(KB, "B")), ab);
    }

    @Test
    public void plusReplacesKeyAndKeepsElementKeyFirst() {
        E b2 = new E(KB, "B2");
        assertSame(b2, a.plus(b).plus(b2).get(KB));
        assertEquals("[A, B2]", a.plus(b).plus(b2).toString());
        F f = new F();
        // F stays outermost.
        assertEquals("[A, B, F]", a.plus(f).plus(b).toString());
        assertEquals("[B, F]", f.plus(b).toString());
    }
}
