/*
 * Two shared fold operations for coroutine contexts, selected by kind. stringConcat joins element
 * strings with ", ", starting from an empty accumulator. contextMerge adds one element to a
 * context. It replaces any element with the same key and keeps the element stored under
 * ElementKey.KEY outermost.
 */
package coroutine;

import kotlin.jvm.functions.Function2;
import reflect.support.LambdaBase;

public final class ContextFold extends LambdaBase implements Function2 {
    /**
     * For example, folding elements A then B starting from "" gives "A", then "A, B".
     */
    public static final ContextFold stringConcat = new ContextFold(2, 0);
    public static final ContextFold contextMerge = new ContextFold(2, 1);
    public final int kind;

    public ContextFold(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CombinedContext combinedContext;
        switch (this.kind) {
            case 0:
                String acc = (String) obj;
                Element element = (Element) obj2;
                acc.getClass();
                element.getClass();
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            default:
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                Element added = (Element) obj2;
                coroutineContext.getClass();
                added.getClass();
                // The added element's key is removed first, so a later element replaces an earlier
                // one with the same key instead of sitting beside it.
                CoroutineContext coroutineContextMinusKey = coroutineContext.minusKey(added.getKey());
                EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.EMPTY;
                // If nothing remains after removal, the added element alone is returned, with no
                // CombinedContext wrapper.
                if (coroutineContextMinusKey == emptyCoroutineContext) {
                    return added;
                }
                // An element under ElementKey is always pulled out and put in front
                ContextKey contextKey = ElementKey.KEY;
                ContextElement contextElement = (ContextElement) coroutineContextMinusKey.get(contextKey);
                if (contextElement == null) {
                    combinedContext = new CombinedContext(added, coroutineContextMinusKey);
                } else {
                    CoroutineContext coroutineContextMinusKey2 = coroutineContextMinusKey.minusKey(contextKey);
                    if (coroutineContextMinusKey2 == emptyCoroutineContext) {
                        combinedContext = new CombinedContext(contextElement, added);
                    } else {
                        // For example, a context holding E under ElementKey.KEY and X, merged with
                        // Y, becomes new CombinedContext(E, new CombinedContext(Y, X)).
                        combinedContext = new CombinedContext(contextElement, new CombinedContext(added, coroutineContextMinusKey2));
                    }
                }
                return combinedContext;
        }
    }
}
