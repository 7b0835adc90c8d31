/*
 * Builds the asset pack object graph from one AppContext, with every dependency held as a provider
 * wrapped by inject.Providers.memoize and created in the order its inputs become available. Two
 * DelegateFactory placeholders, listenerRef and deferredRef, are handed out empty to the factories
 * that need them and are bound to their real providers only near the end. This closes the loops
 * between the state module, the deferred manager and the pack service. The AssetPackManager
 * provider comes last because it takes both placeholders and most earlier providers.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.ExtractionQueue;
import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackNotifier;
import com.google.android.play.core.assetpacks.PackPipeline;
import com.google.android.play.core.assetpacks.PackService;
import com.google.android.play.core.assetpacks.PackStateManager;
import com.google.android.play.core.assetpacks.PackStateUpdater;
import com.google.android.play.core.assetpacks.PackStore;
import com.google.android.play.core.assetpacks.PackVerifier;
import common.PackNameFactory;
import common.PackStoreFactory;
import common.StateModuleFactory;

import java.util.concurrent.Executor;

public final class AssetPackComponent {
    public inject.Provider<AssetPackManager> assetPackManagerProvider;
    public inject.Provider<String> packNameProvider;
    public inject.Provider<PackNotifier> notifierProvider;
    public inject.Provider<PackStateUpdater> updaterProvider;
    /**
     * Placeholder for the StateModule provider, passed to the file, updater, verifier, pipeline,
     * service, deferred-manager and manager factories before its target exists.
     */
    public inject.DelegateFactory listenerRef;
    /**
     * Placeholder for the DeferredPackManager provider, needed by the updater, the listener
     * factory and the manager before the deferred manager itself can be built.
     */
    public inject.DelegateFactory deferredRef;
    public inject.Provider<ConfigModule> configProvider;

    public inject.Provider<ExtractionQueue> extractionProvider;
    public inject.Provider<PackVerifier> verifierProvider;
    public inject.Provider<files.FileLoader> fileLoaderProvider;
    public inject.Provider<PackPipeline> pipelineProvider;
    public inject.Provider<PackService> serviceProvider;
    public inject.Provider<ServiceState> serviceStateProvider;
    public inject.Provider<Executor> executorProvider;

    public ContextModule appModule;
    public inject.Provider<SessionState> sessionProvider;
    public inject.Provider<PackStore> packStoreProvider;
    public inject.Provider<PackStateManager> stateManagerProvider;
    public inject.Provider<PackFiles> packFileProvider;

    public final AppContext context;

    public AssetPackComponent(AppContext context) {
        this.context = context;
        this.appModule = new ContextModule(context);
        // The session provider comes first because the pack store factory on the next line takes
        // it.
        this.sessionProvider = inject.Providers.memoize(new session.SessionStateFactory(this.appModule));
        this.packStoreProvider = inject.Providers.memoize(new PackStoreFactory(this.appModule, this.sessionProvider));
        this.configProvider = inject.Providers.memoize(config.ConfigProviderFactory.INSTANCE);
        this.stateManagerProvider = inject.Providers.memoize(new statemanager.StateManagerFactory(this.appModule, this.configProvider, 2));
        this.packNameProvider = inject.Providers.memoize(new PackNameFactory(this.appModule, 11));
        // Created empty because the pack file factory two lines below already needs it, while its
        // real target depends on deferredRef and so on the service built from these providers.
        this.listenerRef = new inject.DelegateFactory();
        this.executorProvider = inject.Providers.memoize(defaults.StaticProviders.EXECUTOR);
        this.packFileProvider = inject.Providers.memoize(new PackFilesFactory(this.packStoreProvider, this.listenerRef, this.configProvider, this.executorProvider));
        // The updater needs deferredRef, yet its target, the deferred manager, takes
        // serviceProvider, which in turn takes the updater; the empty placeholder breaks that
        // loop.
        this.deferredRef = new inject.DelegateFactory();
        this.updaterProvider = inject.Providers.memoize(new StateUpdaterProvider(this.packStoreProvider, this.listenerRef, this.deferredRef, this.configProvider));
        this.extractionProvider = inject.Providers.memoize(new factories.PackQueueFactory(this.packStoreProvider));
        this.notifierProvider = inject.Providers.memoize(new notifications.PackNotifierFactory(this.packStoreProvider));
        this.verifierProvider = inject.Providers.memoize(new PackVerifierFactory(this.packStoreProvider, this.listenerRef, this.packFileProvider, this.executorProvider, this.configProvider));
        this.fileLoaderProvider = inject.Providers.memoize(defaults.StaticProviders.FILE_LOADER);
        this.pipelineProvider = inject.Providers.memoize(new PackPipelineFactory(this.packStoreProvider, this.listenerRef, this.fileLoaderProvider));
        // This first listenerProvider reads through listenerRef and is captured only by
        // extractorProvider on the next line; reassigning the variable later does not change what
        // the extractor holds.
        inject.Provider listenerProvider = inject.Providers.memoize(new factories.ListenerProviderFactory(this.listenerRef));
        inject.Provider extractorProvider = inject.Providers.memoize(new PackExtractorFactory(this.packFileProvider, this.packStoreProvider, listenerProvider));
        this.serviceProvider = inject.Providers.memoize(new AssetPackProvider(this.packFileProvider, this.listenerRef, this.updaterProvider, this.extractionProvider, this.notifierProvider, this.verifierProvider, this.pipelineProvider, extractorProvider));
        this.serviceStateProvider = inject.Providers.memoize(defaults.StaticProviders.SERVICE_STATE);
        inject.Provider clockProvider = inject.Providers.memoize(clock.ClockFactory.INSTANCE);
        // The deferred manager takes the service, listenerRef and a memoized clock, and becomes
        // deferredRef's target just below.
        inject.Provider deferredManagerProvider = inject.Providers.memoize(new DeferredPackManagerFactory(this.appModule, this.packFileProvider, this.serviceProvider, this.listenerRef, this.configProvider, this.serviceStateProvider, this.fileLoaderProvider, this.executorProvider, clockProvider));
        // Each delegate may be bound only once.
        if (this.deferredRef.delegate != null) {
            throw new IllegalStateException();
        } else {
            this.deferredRef.delegate = deferredManagerProvider;
            inject.Provider listenerFactoryProvider = inject.Providers.memoize(new callbacks.PackListenerFactory(this.packNameProvider, this.deferredRef, this.configProvider, this.appModule, this.sessionProvider, this.executorProvider));
            // Real target of listenerRef: the state module built from the state manager and the
            // listener factory, whose path back through deferredRef is why listenerRef had to
            // start as a placeholder.
            listenerProvider = inject.Providers.memoize(new StateModuleFactory(this.appModule, this.stateManagerProvider, listenerFactoryProvider));
            if (this.listenerRef.delegate != null) {
                throw new IllegalStateException();
            } else {
                this.listenerRef.delegate = listenerProvider;
                inject.Provider callbackFactoryProvider = inject.Providers.memoize(new callbacks.CallbackFactory(this.appModule, 1));
                // Built once both placeholders are bound; the callback factory provider fills this
                // provider's parser slot.
                this.assetPackManagerProvider = inject.Providers.memoize(new AssetPackManagerProvider(this.packStoreProvider, this.listenerRef, this.deferredRef, callbackFactoryProvider, this.packFileProvider, this.configProvider, this.serviceStateProvider, this.executorProvider));
                inject.Providers.memoize(new lifecycle.ListenerLifecycleProviderImpl(this.assetPackManagerProvider, this.appModule));
            }
        }
    }
}
