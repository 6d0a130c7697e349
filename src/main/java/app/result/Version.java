/*
 * Comparable version holder whose only constructor sets a fixed code. As a result, every instance
 * equals DEFAULT and compares as 0 with it.
 */
package app.result;

import reflect.support.DebugLog;

public final class Version implements Comparable {
   public static final Version DEFAULT = new Version();
   public final int code;

   public Version() {
      this.code = 131093;
   }

   public int compareTo(Object object) {
      Version other = (Version)object;
      DebugLog.checkNotNullParameter("other", other);
      // The sign of the difference gives the ordering. A non-Version argument fails the cast with
      // ClassCastException.
      return this.code - other.code;
   }

   public boolean equals(Object object) {
      boolean result = true;
      if (this == object) {
         return true;
      } else {
         Version other;
         if (object instanceof Version) {
            other = (Version)object;
         } else {
            other = null;
         }

         if (other == null) {
            result = false;
         } else if (this.code != other.code) {
            result = false;
         }

         return result;
      }
   }

   public int hashCode() {
      return this.code;
   }

   public String toString() {
      // Fixed text that does not depend on code.
      return "2.0.21";
   }
}
