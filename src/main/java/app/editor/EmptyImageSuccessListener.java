package app.editor;

/**
 * Success handler that does nothing with the snapshot.
 */
public final class EmptyImageSuccessListener implements ca.e_2 {
    @Override
    public final void c(Object taskSnapshot) {
    }
}
