/*
 * Replacement for cloud storage (not served): a path below the folder that the system property
 * "storage.dir" names. getFile copies that file. See README.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Copies the file to destination. The task fails when storage.dir is not set or holds no such
     * file, or the copy fails; its listeners run on the main thread.
     */
    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        // The copy runs synchronously on the calling thread, so the task is already complete when
        // it is returned, unlike Firebase's asynchronous download.
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        String dir = System.getProperty("storage.dir");
        try {
            if (dir == null) {
                throw new FileNotFoundException("storage.dir is not set");
            }
            // Like a download, the destination is written before the source is known to exist.
            try (OutputStream out = new FileOutputStream(destination);
                 InputStream in = new FileInputStream(new File(dir, path))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            source.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
