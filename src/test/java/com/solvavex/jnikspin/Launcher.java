/*
 * start passes control from MainActivity to whatever screen it starts by reading the next started
 * intent. If no intent is waiting, it first answers the account picker. Both busy and printTexts
 * walk the view tree depth first and stop at any hidden view, so only what the user would see is
 * tested or printed. The wait for the server ends on the first state where no shown ProgressBar
 * remains.
 */
package com.solvavex.jnikspin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the device's part of a first launch. It opens MainActivity as a tap on the icon
 * would, answers the account picker with the account given as -Daccount=..., waits for the server,
 * then prints the visible texts of the screen reached and writes target/start.png.
 * Run: mvn -B -q test -Dtest=Launcher -Daccount=you@mail.example
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", "player@mail.example");
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solvavex.jnikspin", MainActivity.class.getName());
        Activity screen = open(MainActivity.class, tap);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // No started screen means MainActivity still waits for an account; the part before @
        // becomes the display name, for example player for the default account.
        if (next == null) {
            pickAccount((MainActivity) screen, Activity.RESULT_OK, pickedAccount(account, account.split("@")[0]));
            next = nextStarted(screen);
        }
        // The next screen is opened by the class its intent names, whichever that is.
        screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        final View root = screen.getWindow().getDecorView();
        // After the last progress bar is gone, one more second of app time runs steps the app
        // schedules with delays before texts are printed.
        waitFor(() -> !busy(root));
        advance(1000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** A progress bar still shows: the screen waits for the server. */
    private static boolean busy(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden spinner never
        // counts as waiting.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are printed, indented, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
