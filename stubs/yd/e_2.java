// Stands in for Firebase Storage's OnPausedListener (yd.e_2): told when an upload pauses (the local stand-in never pauses).
package yd;

public interface e_2 {
    void a(Object snapshot);
}
