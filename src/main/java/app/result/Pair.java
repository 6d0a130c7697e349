/*
 * Two-value holder with componentwise equality, null-tolerant hashing and a "(first, second)"
 * string form.
 */
package app.result;

import reflect.support.DebugLog;

import java.io.Serializable;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof Pair)) {
         return false;
      } else {
         Pair other = (Pair)object;
         if (!DebugLog.areEqual(this.first, other.first)) {
            return false;
         } else {
            return DebugLog.areEqual(this.second, other.second);
         }
      }
   }

   public int hashCode() {
      int secondHash = 0;
      Object value = this.first;
      int firstHash;
      if (value == null) {
         firstHash = 0;
      } else {
         firstHash = value.hashCode();
      }

      // The hash is 31 * hash(first) + hash(second), with null counting as 0. For example, hashes
      // 1 and 2 give 33, while two nulls give 0. Swapping the parts usually changes the result.
      int result = firstHash * 31;
      value = this.second;
      if (value != null) {
         secondHash = value.hashCode();
      }

      return result + secondHash;
   }

   public String toString() {
      return "(" + this.first + ", " + this.second + ')';
   }
}
