// Stands in for the asset-pack library's package-name factory (a factory the library shares between modules; the int says which one asks).
package common;

import app.oblanex.ContextModule;

public final class PackNameFactory implements inject.Provider<String> {
    public final ContextModule module;
    public final int kind;

    public PackNameFactory(ContextModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public String get() {
        return module.appContext.context.getPackageName();
    }
}
