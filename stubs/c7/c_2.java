// Stands in for the QuadFlask colour picker's OnColorSelectedListener (c7.c_2): told the colour touched on the wheel.
package c7;

public interface c_2 {
    void a(int selectedColor);
}
