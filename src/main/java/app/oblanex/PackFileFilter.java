package app.oblanex;

import com.google.android.play.core.assetpacks.SliceFiles;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names that fully match the SliceFiles.NAME_PATTERN pattern; the directory argument is ignored.
 */
public final class PackFileFilter implements FilenameFilter {
    public static final PackFileFilter instance = new PackFileFilter();

    @Override
    public final boolean accept(File file, String name) {
        return SliceFiles.NAME_PATTERN.matcher(name).matches();
    }
}
