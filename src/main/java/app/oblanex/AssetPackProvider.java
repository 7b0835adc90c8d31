/*
 * Supplies the PackService for AssetPackComponent, resolving seven inputs eagerly in argument
 * order on each get() while the state module stays behind a Lazy. In the component that state
 * module is listenerRef, whose bound target reaches the deferred manager and from there
 * serviceProvider itself. Resolving it here would therefore start down a path back to the service
 * being built.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.ExtractionQueue;
import com.google.android.play.core.assetpacks.PackExtractor;
import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackNotifier;
import com.google.android.play.core.assetpacks.PackPipeline;
import com.google.android.play.core.assetpacks.PackService;
import com.google.android.play.core.assetpacks.PackStateUpdater;
import com.google.android.play.core.assetpacks.PackVerifier;

/**
 * Builds the PackService from eight dependencies. A new PackService is created per get(), and
 * AssetPackComponent memoizes it.
 */
public final class AssetPackProvider implements inject.Provider {
    public final inject.Provider<PackFiles> packProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<PackStateUpdater> updaterProvider;
    public final inject.Provider<ExtractionQueue> queueProvider;
    public final inject.Provider<PackNotifier> notifierProvider;
    public final inject.Provider<PackVerifier> verifierProvider;
    public final inject.Provider<PackPipeline> pipelineProvider;
    /**
     * In AssetPackComponent this is the extractor provider built over the first listenerProvider,
     * which reads through listenerRef rather than the later StateModuleFactory wrapper.
     */
    public final inject.Provider<PackExtractor> extractorProvider;

    public AssetPackProvider(inject.Provider<PackFiles> packProvider,
                             inject.Provider<StateModule> moduleProvider,
                             inject.Provider<PackStateUpdater> updaterProvider,
                             inject.Provider<ExtractionQueue> queueProvider,
                             inject.Provider<PackNotifier> notifierProvider,
                             inject.Provider<PackVerifier> verifierProvider,
                             inject.Provider<PackPipeline> pipelineProvider,
                             inject.Provider<PackExtractor> extractorProvider) {
        this.packProvider = packProvider;
        this.moduleProvider = moduleProvider;
        this.updaterProvider = updaterProvider;
        this.queueProvider = queueProvider;
        this.notifierProvider = notifierProvider;
        this.verifierProvider = verifierProvider;
        this.pipelineProvider = pipelineProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public final Object get() {
        // The updater resolved here holds the state module and deferred manager only as Lazy
        // values, so constructing it does not reach back to this service either.
        return new PackService(this.packProvider.get(),
            inject.Providers.lazy(this.moduleProvider),
            this.updaterProvider.get(),
            this.queueProvider.get(),
            this.notifierProvider.get(),
            this.verifierProvider.get(),
            this.pipelineProvider.get(),
            this.extractorProvider.get());
    }
}
