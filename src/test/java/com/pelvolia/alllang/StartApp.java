/*
 * Runs the app the way a launcher would and records what the main screen shows. The splash
 * activity is started first and idled until it has downloaded the dictionary and asked for its
 * next activity. That activity is then built from the splash's intent, its visible text is written
 * to standard output, and the whole window is drawn into a PNG file. Native graphics mode is
 * required so that drawing produces real pixels.
 */
package com.pelvolia.alllang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolia.alllang.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (README: mvn test -Dtest=StartApp): the launcher SplashScreen
 * downloads the dictionary through the storage replacement and opens the main screen, whose
 * texts are printed and whose picture goes to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Without this idle the download has not finished and no next activity has been started,
        // so next would be null.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the splash's intent rather than named here, so whatever the
        // splash opens is the screen shown.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle();
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows:");
        printTexts(root);
        // The decor view must already be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with all its children, so only what is on screen is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty TextView prints its hint in brackets, so placeholders still show up; a null
            // hint prints as "[null]".
            System.out.println("  " + (text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
