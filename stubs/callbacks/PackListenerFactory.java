// Stands in for the asset-pack library's pack-state listener factory: a listener that hands each pack state to the deferred store as pending.
package callbacks;

import app.oblanex.ConfigModule;
import app.oblanex.ContextModule;
import app.oblanex.SessionState;

import com.google.android.play.core.assetpacks.DeferredPackManager;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class PackListenerFactory implements inject.Provider<Consumer<Object>> {
    public final inject.Provider<String> packNameProvider;
    public final inject.DelegateFactory<DeferredPackManager> storeRef;
    public final inject.Provider<ConfigModule> configProvider;
    public final ContextModule module;
    public final inject.Provider<SessionState> sessionProvider;
    public final inject.Provider<Executor> executorProvider;

    public PackListenerFactory(inject.Provider<String> packNameProvider, inject.DelegateFactory<DeferredPackManager> storeRef,
                               inject.Provider<ConfigModule> configProvider, ContextModule module,
                               inject.Provider<SessionState> sessionProvider, inject.Provider<Executor> executorProvider) {
        this.packNameProvider = packNameProvider;
        this.storeRef = storeRef;
        this.configProvider = configProvider;
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Consumer<Object> get() {
        // The store is taken on first use: it is still being built while this listener is made.
        inject.Lazy<DeferredPackManager> store = inject.Providers.lazy(storeRef);
        return packState -> {
            DeferredPackManager target = store.get();
            synchronized (target) {
                target.pending = packState;
                target.update();
            }
        };
    }
}
