/*
 * Lets a function report its parameter count, which checkArity reads first.
 */
package reflect.support;

import kotlin.Function;

public interface FunctionWithArity extends  Function  {
    int getArity();
}
