/*
 * Launches the app as a launcher would, under Robolectric with native graphics. The backend
 * starts, the launcher activity resolved through the package manager is built with setup, and the
 * main looper runs for about four seconds. It then prints the activity, any dialog still showing
 * and every visible non-empty text. Finally it draws the activity screen into target/screen.png,
 * with the latest dialog centred over a dimmed layer when one shows.
 */
package com.brirolor.iot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (not a test; run it with the README's start command): the
 * backend stand-in on a loopback port, the manifest's launcher activity, a few seconds of the main
 * looper, then the resumed activity, the texts on screen and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        // The backend starts before the activity, so requests made while the activity starts get
        // replies.
        Backend.start();
        // Resolved from the manifest's launcher entry rather than a fixed class, so the first
        // screen is whatever the app declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start, resume and becoming visible.
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs 40 rounds of 100 ms looper time plus 100 ms of real sleep, about 4 s in all, so
        // posted tasks and replies from worker threads can arrive.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is used; otherwise root is the activity's decor, and
        // the identity checks below tell the two cases apart.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : start.getWindow().getDecorView();
        System.out.println("Resumed activity: " + start.getClass().getName() + (start.isFinishing() ? " (finishing)" : ""));
        if (root != start.getWindow().getDecorView()) System.out.println("Showing dialog: " + dialog.getClass().getName());
        printTexts(start.getWindow().getDecorView());
        if (root != start.getWindow().getDecorView()) printTexts(root);
        View decor = start.getWindow().getDecorView();
        // Falls back to 720 x 1280 when the decor has no laid-out size.
        int w = decor.getRootView().getWidth() > 0 ? decor.getRootView().getWidth() : 720, h = decor.getRootView().getHeight() > 0 ? decor.getRootView().getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Measured and laid out exactly at the bitmap size before drawing, so the decor fills the
        // image.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        decor.draw(canvas);
        if (root != decor) { // the dialog, centred over a dimmed screen
            // Black at alpha 0x99, about 60 percent, dims the drawn screen.
            canvas.drawColor(0x99000000);
            // AT_MOST lets the dialog take its own size up to the screen; the translate then
            // centres it, so a 600 px wide dialog on a 720 px screen is shifted right by 60 px.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.translate((w - root.getMeasuredWidth()) / 2f, (h - root.getMeasuredHeight()) / 2f);
            root.draw(canvas);
        }
        // try-with-resources closes the stream even when compress throws; the target directory
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View v) {
        // Skips invisible and gone views together with their whole subtree; texts print
        // depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
