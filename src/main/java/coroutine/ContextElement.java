/*
 * A marker Element subtype with no members of its own. ContextFold moves any such element stored
 * under ElementKey.KEY to the front.
 */
package coroutine;

public interface ContextElement extends Element {

}
