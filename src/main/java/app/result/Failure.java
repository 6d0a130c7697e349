/*
 * Wraps the Throwable of a failed result so that it can be told apart from a success value.
 */
package app.result;

import reflect.support.DebugLog;

import java.io.Serializable;

public final class Failure implements Serializable {
   public final Throwable exception;

   public Failure(Throwable exception) {
      DebugLog.checkNotNullParameter("exception", exception);
      this.exception = exception;
   }

   public boolean equals(Object object) {
      if (object instanceof Failure && DebugLog.areEqual(this.exception, ((Failure)object).exception)) {
         return true;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Delegates to the exception, so it needs a non-null one. Equal exceptions give equal
      // hashes, which keeps this consistent with equals.
      return this.exception.hashCode();
   }

   public String toString() {
      return "Failure(" + this.exception + ')';
   }
}
