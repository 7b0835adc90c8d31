package dialogs;

/**
 * Told after a dialog was dismissed by its cancel button.
 */
public interface DialogCancelHandler {
    void onDismissed(boolean first, boolean second, boolean third, boolean fourth);
}
