package reflect.support;

import functions.ArityOne;
import functions.AritySix;
import functions.ArityTwo;
import functions.ArityZero;

import kotlin.Function;

import quaternary.ArityFour;

import ternary.ArityThree;

/**
 * Проверяет, что объект является функцией с заданной арностью, иначе бросает ClassCastException.
 */
public abstract class FunctionTypeCheckKt {
    public static void checkArity(int arity, Object obj) {
        int callableArity;
        if (obj instanceof Function) {
            // Functions reporting their own arity are trusted; others are classified by marker
            // interfaces, and unrecognized ones get -1, failing every non-negative arity.
            if (obj instanceof FunctionWithArity) {
                callableArity = ((FunctionWithArity) obj).getArity();
            } else if (obj instanceof ArityZero) {
                callableArity = 0;
            } else if (obj instanceof ArityOne) {
                callableArity = 1;
            } else if (obj instanceof ArityTwo) {
                callableArity = 2;
            } else if (obj instanceof ArityThree) {
                callableArity = 3;
            } else if (obj instanceof ArityFour) {
                callableArity = 4;
            } else if (obj instanceof AritySix) {
                callableArity = 6;
            } else {
                callableArity = -1;
            }
            // A non-Function object falls through and fails even when the arity would match.
            if (callableArity == arity) return;
        }
        // A null obj throws NullPointerException here instead of ClassCastException.
        ClassCastException e = new ClassCastException(obj.getClass().getName() + " cannot be cast to " + "kotlin.jvm.functions.Function" + arity);
        Intrinsics.sanitizeStackTrace(e, FunctionTypeCheckKt.class.getName());
        throw e;
    }
}
