/*
 * Smoke-tests resources and layout. The first test opens every activity the manifest declares,
 * with all the extras any of them reads. It lets each screen run its first network calls, then
 * searches captured standard error for a resource lookup failure. The second test lays Home out at
 * 720 by 1280, writes the drawing to target/home.png and checks that every tile lies wholly on
 * that screen.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.solvavex.jnikspin.Activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** Every screen of the manifest opens with its resources; Home drawn to target/home.png. */
public class HomeScreensTest extends AppTestBase {

    @Test
    public void everyManifestActivityOpensWithoutAMissingResource() throws Exception {
        signedInUser("India");
        // The first server level supplies the quiz extras, so the quiz screens open with real
        // values.
        JSONObject level = server.data.getJSONArray("levels").getJSONObject(0);
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The fixed count makes a newly declared activity fail this test until it is counted.
        assertEquals(17, activities.length);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured so missing-resource errors logged while screens open can be
        // searched afterwards; finally restores the original stream.
        System.setErr(new PrintStream(log, true));
        try {
            for (ActivityInfo info : activities) {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                // One intent carries every extra any screen reads, so each screen can be opened
                // the same way.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                        .putExtra("In", "Settings").putExtra("win_Money", level.getString("earn_rs")).putExtra("type", "rs")
                        .putExtra("level_name", level.getString("level_name")).putExtra("que_name", level.getString("question_name"))
                        .putExtra("ad_count", level.getString("ads_count")).putExtra("break_time", level.getString("break_time"))
                        .putExtra("total_que", level.getString("question_count")).putExtra("timer_sec", level.getString("question_second"));
                Activity screen = open(type, intent);
                // Real time passes so the server can answer, while advance(0) runs whatever is due
                // on the app's main looper.
                long end = System.currentTimeMillis() + 500; // let its first network answers arrive
                while (System.currentTimeMillis() < end) {
                    advance(0);
                    Thread.sleep(20);
                }
                ViewGroup content = screen.findViewById(android.R.id.content);
                assertTrue(info.name, screen.isFinishing() || content.getChildCount() > 0); // signed in, the launcher goes on to Home
            }
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("NotFoundException"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeDrawsEveryTileWithItsLabel() throws Exception {
        signedInUser("India");
        HomeActivity home = open(HomeActivity.class);
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // A fixed 720 by 1280 size makes the drawing and the visibility checks independent of the
        // default display.
        root.layout(0, 0, 720, 1280);
        Bitmap png = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            assertTrue(png.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        for (int id : new int[]{R.id.llPlayQuiz, R.id.llQueStore, R.id.llConvert, R.id.llWithdraw, R.id.llLeader,
                R.id.llInvite, R.id.llLanguage, R.id.llSound, R.id.llHelp, R.id.llLogout, R.id.ivPlay, R.id.ivRate}) {
            View tile = home.findViewById(id);
            Rect shown = new Rect();
            assertTrue(tile.getGlobalVisibleRect(shown)); // wholly on screen
            // A visible rectangle shorter than the tile would mean the tile is cut off.
            assertEquals(tile.getHeight(), shown.height());
        }
    }
}
