// Stands in for the asset-pack library's file loader: only its type is used (one per component).
package files;

public final class FileLoader {
}
