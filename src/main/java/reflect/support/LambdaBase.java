/*
 * Base for lambdas whose arity is fixed at construction and exposed through FunctionWithArity,
 * with toString delegated to LambdaRenderer.
 */
package reflect.support;

import java.io.Serializable;

public abstract class LambdaBase implements FunctionWithArity, Serializable {

    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        return LambdaRenderer.render(this);
    }

}
