// Stands in for the asset-pack library's static providers: a background executor, the file loader and the service state.
package defaults;

import app.oblanex.ServiceState;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StaticProviders {
    /** One background (daemon) thread that runs the queued tasks in order. */
    public static final inject.Provider<Executor> EXECUTOR = () -> Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "asset-packs");
        thread.setDaemon(true);
        return thread;
    });
    public static final inject.Provider<files.FileLoader> FILE_LOADER = files.FileLoader::new;
    public static final inject.Provider<ServiceState> SERVICE_STATE = ServiceState::new;

    private StaticProviders() {
    }
}
