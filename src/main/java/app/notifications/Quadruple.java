/*
 * Immutable holder of three strings and a Boolean, with value-based equals, hashCode and toString.
 * The strings may be null; the Boolean is dereferenced in both equals and hashCode.
 */
package app.notifications;

import reflect.support.DebugLog;

/**
 * Quadruple data class
 */
public final class Quadruple {
    public final String first;
    public final String second;
    public final String third;
    public final Boolean fourth;

    public Quadruple(String first, String second, String third, Boolean fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise all four fields must match: the
        // strings through DebugLog.areEqual and the Boolean through equals.
        if (this != obj) {
            if (obj instanceof Quadruple) {
                Quadruple quadruple = (Quadruple) obj;
                if (DebugLog.areEqual(this.first, quadruple.first) &&
                        DebugLog.areEqual(this.second, quadruple.second) &&
                        DebugLog.areEqual(this.third, quadruple.third) &&
                        this.fourth.equals(quadruple.fourth)) {
                    return true;
                }
            }
        }
         else {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with multiplier 31, and a null string adds 0. For example,
        // all strings null with fourth TRUE gives TRUE.hashCode(), which is 1231.
        String str = this.first;
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.second;
        int hash2 = (hash + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.third;
        int hash3 = str3 != null ? str3.hashCode() : 0;
        return this.fourth.hashCode() + ((hash2 + hash3) * 31);
    }

    @Override
    public final String toString() {
        return "Quadruple(first=" + this.first + ", second=" + this.second + ", third=" + this.third + ", fourth=" + this.fourth + ")";
    }

}
