package reflect.support;

import static org.junit.Assert.*;

import coroutine.ContextFold;
import java.util.*;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.*;
import org.junit.Test;

public class ReflectSupportTest {
    static class Ref extends FunctionReferenceBase {
        Ref(String name, Object receiver, int flags) { super(1, receiver, Ref.class, name, "f(I)V", flags); }
        public String getName() { return name; }
        public List getParameters() { return null; }
        public KType getReturnType() { return null; }
        public List getTypeParameters() { return null; }
        public Object call(Object... args) { return null; }
        public Object callBy(Map args) { return null; }
        public KVisibility getVisibility() { return null; }
        public boolean isFinal() { return true; }
        public boolean isOpen() { return false; }
        public boolean isAbstract() { return false; }
        public boolean isSuspend() { return false; }
        public List getAnnotations() { return null; }
    }

    @Test
    public void referencesCompareHashAndRender() {
        Ref ref = new Ref("f", "x", 0);
        assertEquals(new Ref("f", "x", 0), ref);
        assertEquals(new Ref("f", "x", 0).hashCode(), ref.hashCode());
        assertNotEquals(new Ref("f", "y", 0), ref);
        assertNotEquals(new Ref("f", "x", 1), ref);
        assertNotEquals(new Ref("f", "x", 2), ref);
        assertEquals("function f (Kotlin reflection is not available)", ref.toString());
        assertEquals("constructor (Kotlin reflection is not available)", new Ref("<init>", "x", 0).toString());
        Owner top = new Ref("f", "x", 1).computeOwner();
        assertEquals(new ClassOwner(Ref.class), top);
        assertEquals("class reflect.support.ReflectSupportTest$Ref (Kotlin reflection is not available)", top.toString());
        assertEquals(new DeclaringClassOwner(Ref.class), ref.computeOwner());
    }

    @Test
    public void checkArityPassesOrThrowsSanitized() {
        FunctionTypeCheckKt.checkArity(2, ContextFold.stringConcat);
        FunctionTypeCheckKt.checkArity(1, (Function1) x -> x);
        FunctionTypeCheckKt.checkArity(1, null);
        var e = assertThrows(ClassCastException.class, () -> FunctionTypeCheckKt.checkArity(1, ContextFold.stringConcat));
        assertEquals("coroutine.ContextFold cannot be cast to kotlin.jvm.functions.Function1", e.getMessage());
        assertEquals(getClass().getName(), e.getStackTrace()[0].getClassName());
        assertThrows(ClassCastException.class, () -> FunctionTypeCheckKt.checkArity(0, "text"));
        assertEquals("Function2", ContextFold.stringConcat.toString());
    }

    @Test
    public void arrayIteratorReadsOnceAndStaysAtEnd() {
        var it = new ArrayIterator(new Object[] {"a"});
        assertEquals("a", it.next());
        assertThrows(NoSuchElementException.class, it::next);
        assertFalse(it.hasNext());
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
