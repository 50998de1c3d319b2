/*
 * Startup screen that forces the English locale and makes sure a local copy of the dictionary file
 * from Firebase Storage exists before opening MainActivity_New. If the file under external storage
 * is already present, its absolute path goes into Constants.DataBase_url and a background thread
 * waits three seconds before launching the main screen. Otherwise a progress dialog that cannot be
 * cancelled stays up while the file downloads to that same path. On success the dialog is
 * dismissed and the main screen opens; on failure an error dialog appears and the partial file is
 * deleted.
 */
package com.pelvolia.alllang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvolia.alllang.Constants;
import com.pelvolia.alllang.R;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Locale;

public class SplashScreen extends Activity {
    Configuration config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets both the JVM default locale and the base context's resource configuration to
        // English before the layout is inflated, so resources resolve in English whatever the
        // device language is.
        String languageToLoad = "en"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash);


        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Points at fastDictionary.sqlite in the bucket; this reference is used only when the
        // local copy is missing.
        StorageReference storageRef = storage.getReferenceFromUrl("gs://storage-bucket.example").child("fastDictionary.sqlite");

        // The download is written to this path itself, directly under the external storage root,
        // and the existence check below tests that same path.
        String path = Environment.getExternalStorageDirectory().toString() + "/almaanyalllang";
        final File localFile = new File(path);
        if (localFile.exists()) {
            Log.d("localFile", "exists");
            Log.d("localFile", localFile.getAbsolutePath());
            Constants.DataBase_url = localFile.getAbsolutePath();
            // The wait runs off the UI thread so the splash layout can draw. The finally block
            // launches the main screen and finishes this activity even if sleep throws.
            Thread timer = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Intent launchNewIntent = new Intent(SplashScreen.this, MainActivity_New.class);
                        startActivity(launchNewIntent);
                        finish();
                    }
                }
            };
            timer.start();

        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(SplashScreen.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            // Non-cancelable so the user cannot close the dialog and skip the download while it
            // runs.
            pDialog.setCancelable(false);
            pDialog.show();
            storageRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Local file has been downloaded
                    pDialog.dismiss();
                    Intent launchNewIntent = new Intent(SplashScreen.this, MainActivity_New.class);
                    startActivity(launchNewIntent);
                    finish();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    pDialog.hide();

                    new SweetAlertDialog(SplashScreen.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Something went wrong!")
                            .show();

                    // Deleting whatever was written means the next launch finds no file and
                    // retries the download, instead of treating a partial file as present.
                    localFile.delete();


                }
            });
        }

    }
}
