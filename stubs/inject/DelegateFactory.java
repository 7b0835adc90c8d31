// Stands in for the asset-pack library's injection DelegateFactory: a provider bound to its target later, to break cycles.
package inject;

public final class DelegateFactory<T> implements Provider<T> {
    /** The provider this one hands on to; bound once by the component. */
    public Provider<T> delegate;

    @Override
    public T get() {
        if (delegate == null) {
            throw new IllegalStateException("DelegateFactory used before its delegate was bound");
        }
        return delegate.get();
    }
}
