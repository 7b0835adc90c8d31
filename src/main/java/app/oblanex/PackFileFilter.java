package app.oblanex;

import com.google.android.play.core.assetpacks.p_2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names that fully match the p_2.a pattern; the directory argument is ignored.
 */
public final class PackFileFilter implements FilenameFilter {
    public static final PackFileFilter instance = new PackFileFilter();

    @Override
    public final boolean accept(File file, String name) {
        return p_2.a.matcher(name).matches();
    }
}
