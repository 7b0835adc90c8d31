// Stands in for the asset-pack library's base of pack entries: the slot and key every entry carries.
package common;

public abstract class EntryBase {
    public final int slot;
    public final String key;

    protected EntryBase(int slot, String key) {
        this.slot = slot;
        this.key = key;
    }
}
