package reflect.support;

import kotlin.jvm.internal.ClassReference;

/**
 * Owner of a member reference: its declaring class. Equality, hash and text come from Kotlin's
 * ClassReference, as they do without kotlin-reflect.
 */
public final class DeclaringClassOwner implements Owner {
    public final ClassReference reference;

    public DeclaringClassOwner(Class owner) {
        // The class is kept as given, and getOwner hands back that class.
        this.reference = new ClassReference(owner);
    }

    @Override
    public final Class getOwner() {
        return this.reference.getJClass();
    }

    @Override
    public final boolean equals(Object other) {
        // Only another DeclaringClassOwner can be equal, even if some other Owner reports the same
        // class.
        return other instanceof DeclaringClassOwner && this.reference.equals(((DeclaringClassOwner) other).reference);
    }

    @Override
    public final int hashCode() {
        return this.reference.hashCode();
    }

    @Override
    public final String toString() {
        // Kotlin's text, e.g. "class java.lang.String (Kotlin reflection is not available)".
        return this.reference.toString();
    }
}
