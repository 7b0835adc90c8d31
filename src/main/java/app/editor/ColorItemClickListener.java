/*
 * Handles a tap in a color list. It reads the tapped item as an Integer color and stores it in the
 * owning toolbar's pendingIndex. It then applies the color to the editor as text or background
 * color and closes the dialog.
 */
package app.editor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import jp.wasabeef.richeditor.RichEditor;

public final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final EditorToolbar owner;
    public final RichEditor editor;
    public final AlertDialog dialog;
    public final String target;
    public ColorItemClickListener(EditorToolbar owner, RichEditor editor, AlertDialog dialog, String target) {
        this.owner = owner;
        this.target = target;
        this.editor = editor;
        this.dialog = dialog;
    }
    @Override
    public final void onItemClick(AdapterView<?> colorParentView, View colorSelectedView, int colorPosition, long colorId) {
        owner.pendingIndex = (Integer) colorParentView.getItemAtPosition(colorPosition);
        // Only "textColor", in any letter case, sets the text color; any other non-null target
        // sets the background color.
        if (target.equalsIgnoreCase("textColor")) {
            editor.setTextColor(owner.pendingIndex);
        } else {
            editor.setBackgroundColor(owner.pendingIndex);
        }
        dialog.dismiss();
    }
}
