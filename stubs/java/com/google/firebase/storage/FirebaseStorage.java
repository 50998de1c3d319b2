/*
 * Replacement for cloud storage (not served): files are served from the local folder that the
 * system property "storage.dir" names. See README.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /**
     * The bucket's root. Its files lie directly in the storage.dir folder.
     */
    public StorageReference getReferenceFromUrl(String url) {
        // The url is ignored, whereas Firebase resolves the bucket and path that it names.
        return new StorageReference("");
    }
}
