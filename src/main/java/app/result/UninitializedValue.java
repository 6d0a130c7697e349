package app.result;

/**
 * Marker SafeLazy holds until its value is computed. It is compared by identity, so a computed
 * value can never be mistaken for it.
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    /**
     * Private, so INSTANCE stays the only marker.
     */
    private UninitializedValue() {
    }
}
