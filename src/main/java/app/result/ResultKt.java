/*
 * Reads the error out of a result value: a Failure yields its exception, and anything else,
 * including null, yields null.
 */
package app.result;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {
   public static final Throwable exceptionOrNull(Object result) {
      Throwable exception;
      if (result instanceof Failure) {
         exception = ((Failure)result).exception;
      } else {
         exception = null;
      }

      return exception;
   }
}
