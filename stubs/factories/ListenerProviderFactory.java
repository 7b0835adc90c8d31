// Stands in for the asset-pack library's listener factory: the pack-state listener of the state module.
package factories;

import app.oblanex.StateModule;

public final class ListenerProviderFactory implements inject.Provider<Object> {
    public final inject.DelegateFactory<StateModule> moduleRef;

    public ListenerProviderFactory(inject.DelegateFactory<StateModule> moduleRef) {
        this.moduleRef = moduleRef;
    }

    @Override
    public Object get() {
        return moduleRef.get().listener;
    }
}
