/*
 * Computes a value on the first getValue call and returns that same object afterwards.
 * Double-checked locking means concurrent first calls run the supplier only once when it succeeds.
 */
package app.result;

import kotlin.jvm.functions.Function0;

import reflect.support.LambdaBase;
import reflect.support.DebugLog;

import java.io.Serializable;

public final class SafeLazy implements Serializable {
   public LambdaBase initializer;
   /**
    * Volatile, so a thread that reads the value without locking also sees it fully built.
    * UninitializedValue.INSTANCE marks the value as not yet computed.
    */
   public volatile Object value;
   public final Object lock;

   public SafeLazy(Function0 supplier) {
      this.initializer = (LambdaBase)supplier;
      this.value = UninitializedValue.INSTANCE;
      this.lock = this;
   }

   public Object getValue() {
      Object current = this.value;
      Object uninitialized = UninitializedValue.INSTANCE;
      Object result = current;
      if (current == uninitialized) {
         synchronized(this.lock) {
            current = this.value;
            if (current == uninitialized) {
               LambdaBase pending = this.initializer;
               DebugLog.checkNotNull(pending);
               current = ((Function0)pending).invoke();
               this.value = current;
               // Dropping the supplier lets whatever it captured be collected. If invoke throws,
               // neither field changes, so a later call retries.
               this.initializer = null;
            }

            result = current;
         }
      }

      return result;
   }

   public String toString() {
      String text;
      // The sentinel is checked first so that printing never triggers initialization.
      if (this.value != UninitializedValue.INSTANCE) {
         text = String.valueOf(this.getValue());
      } else {
         text = "Lazy value not initialized yet.";
      }

      return text;
   }
}
