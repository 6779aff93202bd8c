/*
 * Drives the Spin & Earn screen under Robolectric against the database that ReferEarnTest.signIn
 * seeds. spin presses start, lets the wheel animation run out and records the angle where it
 * rests. collect checks the win dialog against that angle, dismisses the dialog and returns the
 * section. The main test spins first offline and then online, checks the total after each credit,
 * and finally checks that no thread outlives the destroyed screen.
 */
package com.norvivel.rewardapppubg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SpinEarnTest {
    private DatabaseReference database;
    private ActivityController<SpinEarn> controller;
    private SpinEarn activity;
    /**
     * Angle where the wheel last came to rest, starting at 0; each spin is checked to begin from
     * it, so spins within a test depend on call order.
     */
    private long stoppedAt = 0;

    @Before
    public void start() {
        database = ReferEarnTest.signIn();
        controller = Robolectric.buildActivity(SpinEarn.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    /** The wheel's angle, 0 to 359 degrees, at a time of its animation. */
    private static long angle(Animation animation, long time) {
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        // The rotation matrix holds cos at MSCALE_X and sin at MSKEW_Y, so atan2 gives -180 to 180
        // degrees. Adding 360 and taking the remainder folds that into 0 to 359: -90 gives 270,
        // and 359.6 rounds to 360 and wraps to 0.
        return Math.round(Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_Y], matrix[Matrix.MSCALE_X])) + 360) % 360;
    }

    /** Spins the wheel until it stops, from where it stopped before; returns the dialog. */
    private Dialog spin() {
        activity.findViewById(R.id.buttonStart).performClick();
        // Five seconds of looper time outlasts the longest allowed duration of 3959 ms, so the
        // wheel stops and the dialog is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Animation animation = ((ImageView) activity.findViewById(R.id.rouletteImage)).getAnimation();
        assertTrue(animation.getDuration() >= 3600 && animation.getDuration() <= 3959);
        assertEquals(stoppedAt, angle(animation, animation.getStartTime()));
        // Read at the current animation clock, which is past the end, this gives the angle where
        // the wheel rests.
        stoppedAt = angle(animation, AnimationUtils.currentAnimationTimeMillis());
        return ShadowDialog.getLatestDialog();
    }

    /** Checks that the dialog tells the section (1 to 10) of the wheel's final angle, presses its button and returns that section. */
    private long collect(Dialog dialog) {
        // Integer division maps each 36-degree band to a section counted down from 10: 0 to 35
        // give 10, 36 gives 9 and 359 gives 1. %02d then prints 10 as 0.10 and 1 as 0.01.
        long section = 10 - stoppedAt / 36;
        assertEquals(String.format("You Won 0.%02d UC.", section), ((TextView) dialog.findViewById(R.id.TextView_Dialouge)).getText().toString());
        dialog.findViewById(R.id.Button_Dialouge).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return section;
    }

    private DataSnapshot earning() {
        return ReferEarnTest.read(database.child("Earning/user1/earning"));
    }

    @Test
    public void opensWithTitle() {
        assertEquals("Spin & Earn", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void spinCreditsTheWonSectionWhenConnected() throws InterruptedException {
        // Threads that are alive before the test are remembered, so only threads started during
        // the test are checked after destroy.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        collect(spin());
        // Offline, the dialog still shows a win, but nothing is credited.
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(earning().exists());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        long first = collect(spin());
        // The stored earning is the section number itself, read as a Long.
        assertEquals(first, earning().getValue(Long.class).longValue());
        long second = collect(spin());
        // A second spin adds onto the stored total.
        assertEquals(first + second, earning().getValue(Long.class).longValue());

        controller.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threads.contains(thread)) {
                // Each new thread gets up to one second to end after the screen is destroyed.
                thread.join(1000);
                assertFalse(thread.getName() + " outlives the screen", thread.isAlive());
            }
        }
    }

    @Test
    public void upArrowClosesScreen() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
