package app.oblanex;

import com.google.android.play.core.assetpacks.g_2;
import com.google.android.play.core.assetpacks.h_2;
import com.google.android.play.core.assetpacks.j_2;
import com.google.android.play.core.assetpacks.k_2;
import com.google.android.play.core.assetpacks.l_2;
import com.google.android.play.core.assetpacks.m_2;
import com.google.android.play.core.assetpacks.n_2;
import com.google.android.play.core.assetpacks.q_2;

/**
 * Builds the h_2 service from eight dependencies. A new h_2 is created per get(), and
 * AssetPackComponent memoizes it.
 */
public final class AssetPackProvider implements inject.Provider {
    public final inject.Provider<j_2> packProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<g_2> updaterProvider;
    public final inject.Provider<q_2> queueProvider;
    public final inject.Provider<l_2> notifierProvider;
    public final inject.Provider<m_2> verifierProvider;
    public final inject.Provider<n_2> pipelineProvider;
    public final inject.Provider<k_2> extractorProvider;

    /**
     * Parameter order must match the order AssetPackComponent passes its providers.
     */
    public AssetPackProvider(inject.Provider<j_2> packProvider,
                             inject.Provider<StateModule> moduleProvider,
                             inject.Provider<g_2> updaterProvider,
                             inject.Provider<q_2> queueProvider,
                             inject.Provider<l_2> notifierProvider,
                             inject.Provider<m_2> verifierProvider,
                             inject.Provider<n_2> pipelineProvider,
                             inject.Provider<k_2> extractorProvider) {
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
        // Only the module is wrapped lazily, so the listenerRef delegate is resolved on first use
        // rather than here. The other seven dependencies are resolved at this call, in argument
        // order.
        return new h_2((j_2) this.packProvider.get(),
            inject.Providers.lazy(this.moduleProvider),
            (g_2) this.updaterProvider.get(),
            (q_2) this.queueProvider.get(),
            (l_2) this.notifierProvider.get(),
            (m_2) this.verifierProvider.get(),
            (n_2) this.pipelineProvider.get(),
            (k_2) this.extractorProvider.get());
    }
}
