// Stands in for the asset-pack library's injection helpers (double-checked memoizing providers and lazies).
package inject;

public final class Providers {

    private Providers() {
    }

    /** A provider that calls {@code provider} once and then always returns that instance. */
    public static <T> Provider<T> memoize(Provider<T> provider) {
        return provider instanceof Memo ? provider : new Memo<>(provider);
    }

    /** A lazy that calls {@code provider} on its first get() only. */
    @SuppressWarnings("unchecked")
    public static <T> Lazy<T> lazy(Provider<T> provider) {
        return provider instanceof Lazy ? (Lazy<T>) provider : new Memo<>(provider);
    }

    private static final class Memo<T> implements Provider<T>, Lazy<T> {
        private static final Object UNSET = new Object();
        private Provider<T> provider;
        private volatile Object instance = UNSET;

        Memo(Provider<T> provider) {
            this.provider = provider;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = instance;
            if (result == UNSET) {
                synchronized (this) {
                    result = instance;
                    if (result == UNSET) {
                        result = provider.get();
                        instance = result;
                        provider = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
