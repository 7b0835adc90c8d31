// Stands in for the asset-pack library's slice-file naming (p_2): the pattern of the slice files the sink (o_2) writes.
package com.google.android.play.core.assetpacks;

import java.util.regex.Pattern;

public final class p_2 {
    /** "0.slice", "1.slice", ...: the names o_2 gives its slice files. */
    public static final Pattern a = Pattern.compile("[0-9]+\\.slice");

    private p_2() {
    }
}
