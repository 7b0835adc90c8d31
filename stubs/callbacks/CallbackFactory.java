// Stands in for the asset-pack library's parser factory (a factory the library shares between modules; the int says which one asks).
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
