// Stands in for the asset-pack library's injection Provider (javax.inject style): hands out a T.
package inject;

public interface Provider<T> {
    T get();
}
