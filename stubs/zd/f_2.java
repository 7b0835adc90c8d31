// Stands in for Firebase Storage's Util (zd.f_2): turns a gs:// address into a Uri.
package zd;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class f_2 {
    /** The address with each path segment encoded, e.g. gs://bucket/a b -> gs://bucket/a+b. */
    public static Uri c(String address) throws UnsupportedEncodingException {
        Uri uri = Uri.parse(address);
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        for (String segment : uri.getPathSegments()) {
            builder.appendEncodedPath(URLEncoder.encode(segment, "UTF-8"));
        }
        return builder.build();
    }
}
