// Stands in for FirebaseStorage (firebase-storage, not served): storage kept in the app's files folder, under uploads/.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public final class FirebaseStorage {
    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    /** The storage of the default app. */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
    }

    /** The root of the storage. */
    public StorageReference getReference() {
        return new StorageReference(context, new File(context.getFilesDir(), "uploads"));
    }
}
