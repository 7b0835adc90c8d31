// Stands in for the asset-pack library's logger: a logger named by its tag (made here, never called).
package logging;

public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
