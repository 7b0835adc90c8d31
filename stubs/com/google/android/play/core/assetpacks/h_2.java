// Stands in for the asset-pack library's pack service (h_2): the parts it drives (files, updater, queue, notifier, verifier, pipeline, extractor).
package com.google.android.play.core.assetpacks;

import app.oblanex.StateModule;

public final class h_2 {
    public final j_2 packFiles;
    public final inject.Lazy<StateModule> module;
    public final g_2 updater;
    public final q_2 queue;
    public final l_2 notifier;
    public final m_2 verifier;
    public final n_2 pipeline;
    public final k_2 extractor;

    public h_2(j_2 packFiles, inject.Lazy<StateModule> module, g_2 updater, q_2 queue, l_2 notifier, m_2 verifier,
               n_2 pipeline, k_2 extractor) {
        this.packFiles = packFiles;
        this.module = module;
        this.updater = updater;
        this.queue = queue;
        this.notifier = notifier;
        this.verifier = verifier;
        this.pipeline = pipeline;
        this.extractor = extractor;
    }
}
