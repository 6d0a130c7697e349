package coroutine;

/**
 * The key of ContextElement. KEY is the one instance; ContextFold keeps the element stored under
 * it at the front of a combined context.
 */
public final class ElementKey implements ContextKey<ContextElement> {
    public static final ElementKey KEY = new ElementKey();

    /**
     * Private, so KEY stays the only instance and identity matches equals.
     */
    private ElementKey() {
    }
}
