package app.oblanex;

/**
 * The settings object the parts of one component share.
 */
public final class ConfigModule {
}
