/*
 * Wraps an owning class as an Owner. Equality and hash follow the wrapped class, so two wrappers
 * of one class match, and toString notes that Kotlin reflection is not available.
 */
package reflect.support;

public final class ClassOwner implements Owner {
    public final Class owner;

    public ClassOwner(Class owner) {
        this.owner = owner;
    }

    @Override
    public final Class getOwner() {
        return this.owner;
    }

    @Override
    public final boolean equals(Object other) {
        return ((other instanceof ClassOwner) && Intrinsics.areEqual(this.owner, ((ClassOwner) other).owner));
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public final String toString() {
        return this.owner.toString() + " (Kotlin reflection is not available)";
    }
}
