// Stands in for the asset-pack library's settings factory: one settings object per component.
package config;

import app.oblanex.ConfigModule;

public final class ConfigProviderFactory implements inject.Provider<ConfigModule> {
    public static final ConfigProviderFactory INSTANCE = new ConfigProviderFactory();

    @Override
    public ConfigModule get() {
        return new ConfigModule();
    }
}
