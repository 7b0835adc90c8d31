// Stands in for the asset-pack library's injection Lazy: a value made on the first get() and kept.
package inject;

public interface Lazy<T> {
    T get();
}
