package app.oblanex;

import java.io.File;

/**
 * The pack session: the folder its packs live in.
 */
public final class SessionState {
    public final File packsDir;

    public SessionState(File packsDir) {
        this.packsDir = packsDir;
    }
}
