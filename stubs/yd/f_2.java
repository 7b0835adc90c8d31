// Stands in for Firebase Storage's OnProgressListener (yd.f_2): told each step of an upload.
package yd;

public interface f_2 {
    void a(Object snapshot);
}
