// Stands in for Firebase Storage's OnPausedListener: told when an upload pauses (the local stand-in never pauses).
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
