/*
 * Replacement for cloud storage (not served): the result of StorageReference.getFile. See README.
 */
package com.google.firebase.storage;

public class FileDownloadTask {

    /**
     * Empty here; Firebase's snapshot reports the bytes transferred.
     */
    public static class TaskSnapshot {
    }
}
