package reflect.support;

/**
 * What a callable reference belongs to: its file class for a top-level function, its declaring
 * class otherwise.
 */
public interface Owner {
    /**
     * DeclaringClassOwner returns the class it was built with.
     */
    Class getOwner();
}
