// Stands in for the asset-pack library's clock factory: the system clock.
package clock;

import java.time.Clock;

public final class ClockFactory implements inject.Provider<Clock> {
    public static final ClockFactory INSTANCE = new ClockFactory();

    @Override
    public Clock get() {
        return Clock.systemUTC();
    }
}
