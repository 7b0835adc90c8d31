// Stands in for the asset-pack library's slice-file naming: the pattern of the slice files SliceWriter writes.
package com.google.android.play.core.assetpacks;

import java.util.regex.Pattern;

public final class SliceFiles {
    /** "0.slice", "1.slice", ...: the names SliceWriter gives its slice files. */
    public static final Pattern NAME_PATTERN = Pattern.compile("[0-9]+\\.slice");

    private SliceFiles() {
    }
}
