/*
 * Adds arity and flags to a callable reference and defines its identity. Bit 0 of flags gives
 * isTopLevel, which decides the owner type. Equality and hashing rebuild the owner on each call,
 * and toString builds its text from the name because the reflected form is this object itself.
 */
package reflect.support;

import kotlin.Function;
import kotlin.reflect.KCallable;

/**
 * Базовый класс для ссылок на функции, способные рефлексировать.
 */
public abstract class FunctionReferenceBase extends CallableReferenceBase implements FunctionWithArity, KCallable, Function {
    public final int arity;
    public final int flags;

    public FunctionReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // For example, flags 3 gives 3 & 1 = 1, which is a top-level reference, while flags 2
        // gives 0.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    public final KCallable computeReflected() {
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof FunctionReferenceBase) {
            FunctionReferenceBase that = (FunctionReferenceBase) other;
            // All six parts must match: name, signature, flags, arity, receiver and owner, with
            // the owner compared by Owner equality.
            return ((this.name.equals(that.name))
                    && ((this.signature.equals(that.signature)) &&
                    (this.flags == that.flags) &&
                    (this.arity == that.arity) &&
                    (this.receiver.equals(that.receiver)) &&
                    (this.computeOwner().equals(that.computeOwner()))));
        } else {
            boolean matches;
            if ((other instanceof FunctionReferenceBase)) {
                if (this.reflected == null) {
                    this.reflected = this.computeReflected();
                }
                matches = other.equals(this.reflected);
            } else {
                matches = false;
            }
            return matches;
        }
    }

    @Override
    public final int hashCode() {
        // Uses only owner, name and signature, which equals also requires to be equal, so equal
        // references share a hash.
        int result = this.computeOwner().hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        if (this.reflected == null) this.reflected = this.computeReflected();
        KCallable cachedReflected = this.reflected;
        // computeReflected returns this, so the text comes from the name, and "<init>" marks a
        // constructor.
        if (cachedReflected != this) return cachedReflected.toString();
        if ("<init>".equals(this.name)) {
            return "constructor (Kotlin reflection is not available)";
        } else {
            return "function " + this.name + " (Kotlin reflection is not available)";
        }
    }
}
