// Stands in for the Play services Preconditions helper (z8.p_2): argument checks.
package z8;

public final class p_2 {
    /** checkArgument: throws IllegalArgumentException with the message when the condition fails. */
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
