/*
 * Checks at run time that a value fits a Kotlin function type of a given arity, and throws
 * ClassCastException when it does not.
 */
package reflect.support;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

import kotlin.Function;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.functions.Function3;

/**
 * Проверяет, что объект является функцией с заданной арностью, иначе бросает ClassCastException.
 */
public abstract class FunctionTypeCheckKt {
    public static void checkArity(int arity, Object obj) {
        int callableArity;
        if (obj instanceof Function) {
            // An arity reported by FunctionWithArity takes priority over the FunctionN interfaces,
            // which are tried only when it is absent.
            if (obj instanceof FunctionWithArity) {
                callableArity = ((FunctionWithArity) obj).getArity();
            } else if (obj instanceof Function0) {
                callableArity = 0;
            } else if (obj instanceof Function1) {
                callableArity = 1;
            } else if (obj instanceof Function2) {
                callableArity = 2;
            } else if (obj instanceof Function3) {
                callableArity = 3;
            } else if (obj instanceof Function4) {
                callableArity = 4;
            } else if (obj instanceof Function6) {
                callableArity = 6;
            } else {
                // -1 marks an unknown function shape, so the check falls through to the throw for
                // any arity of 0 or above.
                callableArity = -1;
            }
            if (callableArity == arity) return;
        }
        // A null obj is a legal cast to a nullable function type.
        if (obj == null) return;
        // For example, checkArity(2, f) with f implementing only Function1 gives 1, which does not
        // match, so it throws naming Function2.
        ClassCastException e = new ClassCastException(obj.getClass().getName() + " cannot be cast to " + "kotlin.jvm.functions.Function" + arity);
        Intrinsics.sanitizeStackTrace(e, FunctionTypeCheckKt.class.getName());
        throw e;
    }
}
