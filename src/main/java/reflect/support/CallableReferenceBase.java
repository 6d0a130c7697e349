/*
 * Stores what identifies a callable reference: receiver, owning class, name, signature and whether
 * it is top-level. The reflected field is transient, so it is not serialized.
 */
package reflect.support;

import java.io.Serializable;

import kotlin.reflect.KCallable;

/**
 * Базовый класс для ссылок на вызываемые объекты, способные рефлексировать.
 */
public abstract class CallableReferenceBase implements KCallable, Serializable {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public transient KCallable reflected;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Builds a new Owner on each call: a ClassOwner for a top-level reference, otherwise a
     * DeclaringClassOwner.
     */
    public final Owner computeOwner() {
        Class o = owner;
        return (isTopLevel
                ? (Owner) new ClassOwner(o)
                : (Owner) new DeclaringClassOwner(o));
    }
}
