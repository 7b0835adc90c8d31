// Stands in for the asset-pack library's state store: the pending state, the active flag, and a count of recorded updates.
package state;

public class StateStoreImpl {
    /** A pack state handed in and not yet taken; null when there is none. */
    public Object pending;
    public boolean active;
    /** How many times the state was updated. */
    public int updates;

    public void update() {
        updates++;
    }
}
