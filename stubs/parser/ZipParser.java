// Stands in for the asset-pack library's ZIP parser object: only its type is used; it keeps the context it was made for.
package parser;

import android.content.Context;

public final class ZipParser {
    public final Context context;

    public ZipParser(Context context) {
        this.context = context;
    }
}
