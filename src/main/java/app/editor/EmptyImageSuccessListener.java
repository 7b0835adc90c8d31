/*
 * Success listener that ignores the task result and does nothing.
 */
package app.editor;

import com.google.android.gms.tasks.OnSuccessListener;

public final class EmptyImageSuccessListener implements OnSuccessListener<Object> {
    @Override
    public final void onSuccess(Object taskSnapshot) {
    }
}
