package app.oblanex;

/**
 * Hands the component's AppContext to the factories that need the app context.
 */
public final class ContextModule {
    public final AppContext appContext;

    public ContextModule(AppContext appContext) {
        this.appContext = appContext;
    }
}
