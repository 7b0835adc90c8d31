// Stands in for the asset-pack library's parser factory (an R8-merged module factory; the int is its merge id).
package callbacks;

import app.oblanex.ContextModule;

import parser.ZipParser;

public final class CallbackFactory implements inject.Provider<ZipParser> {
    public final ContextModule module;
    public final int kind;

    public CallbackFactory(ContextModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public ZipParser get() {
        return new ZipParser(module.appContext.context);
    }
}
