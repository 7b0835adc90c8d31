// Stands in for the asset-pack library's pack service: the parts it drives (files, updater, queue, notifier, verifier, pipeline, extractor).
package com.google.android.play.core.assetpacks;

import app.oblanex.StateModule;

/**
 * Only keeps the eight parts it is built with in public fields; it drives none of them.
 */
public final class PackService {
    public final PackFiles packFiles;
    public final inject.Lazy<StateModule> module;
    public final PackStateUpdater updater;
    public final ExtractionQueue queue;
    public final PackNotifier notifier;
    public final PackVerifier verifier;
    public final PackPipeline pipeline;
    public final PackExtractor extractor;

    public PackService(PackFiles packFiles, inject.Lazy<StateModule> module, PackStateUpdater updater, ExtractionQueue queue, PackNotifier notifier, PackVerifier verifier,
               PackPipeline pipeline, PackExtractor extractor) {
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
