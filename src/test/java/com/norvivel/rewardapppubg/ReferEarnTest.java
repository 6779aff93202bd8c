/*
 * Drives the Refer & Earn screen under Robolectric against the in-memory database. signIn seeds
 * two users with their refer codes, and each test builds the screen before checking its title,
 * copy button, redeem flow and up arrow. Database reads and writes answer on posted main-looper
 * tasks, so each step that touches them idles the main looper before asserting. SpinEarnTest
 * shares the static signIn and read helpers.
 */
package com.norvivel.rewardapppubg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferEarnTest {
    /** Signs user1 in and writes the database that the screens read: user1 owns CODE1, user2 owns CODE2. */
    static DatabaseReference signIn() {
        Application app = RuntimeEnvironment.getApplication();
        String databaseName = app.getString(R.string.databaseName);
        // The preference is committed synchronously, so the id is in place before any screen is
        // built.
        app.getSharedPreferences(databaseName, Context.MODE_PRIVATE).edit().putString("id", "user1").commit();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(databaseName);
        // The database is one per process, so clearing this subtree first drops whatever earlier
        // tests wrote, such as Earning totals.
        database.setValue(null);
        database.child("Users/user1/ownReferCode").setValue("CODE1");
        database.child("Users/user2/ownReferCode").setValue("CODE2");
        database.child("ReferCodes/CODE1").setValue("user1");
        database.child("ReferCodes/CODE2").setValue("user2");
        return database;
    }

    static DataSnapshot read(DatabaseReference reference) {
        // A one-slot array lets the anonymous listener hand its snapshot out to the caller.
        DataSnapshot[] answer = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                answer[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The answer arrives on a posted task that only idling runs; without the idle, answer[0]
        // would still be null here.
        shadowOf(getMainLooper()).idle();
        return answer[0];
    }

    private DatabaseReference database;
    private ReferEarn activity;

    @Before
    public void start() {
        // Seeding comes before the build, so the screen finds user1's data while setup runs its
        // lifecycle.
        database = signIn();
        activity = Robolectric.buildActivity(ReferEarn.class).setup().get();
        // Runs the screen's posted database reads, so the views hold the loaded values before any
        // test looks at them.
        shadowOf(getMainLooper()).idle();
    }

    private long earning(String id) {
        // A missing Earning node gives null from getValue, so this throws instead of returning 0;
        // call it only after a credit.
        return read(database.child("Earning").child(id)).getValue(RankingUpload.class).getEarning();
    }

    @Test
    public void opensWithTitleAndOwnReferCode() {
        assertEquals("Refer & Earn", activity.getSupportActionBar().getTitle());
        // Masks the display options to check that the up arrow is enabled.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("CODE1", ((TextView) activity.findViewById(R.id.referId)).getText().toString());
    }

    @Test
    public void copyPutsInviteOnClipboard() {
        // The copied invite embeds the signed-in user's own code, CODE1, after the install link.
        activity.findViewById(R.id.copy).performClick();

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Install Reward App  : https://play.google.com/store/apps/details?id=com.norvivel.rewardapppubg"
                + " \n \n Enter Refer Code - CODE1", clipboard.getText().toString());
        assertEquals("Refer Code Coppied to Sucessfully !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemCreditsBothUsersOnceAndRefusesMistakes() {
        EditText referCode = activity.findViewById(R.id.referCode);
        View procceed = activity.findViewById(R.id.procceed);
        View progressBar = activity.findViewById(R.id.progressBar);

        procceed.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Refer Code Cant be Empty", referCode.getError().toString());

        referCode.setText("NOCODE");
        procceed.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Refer Code is Wrong", referCode.getError().toString());

        // Clearing the error means the next assertion proves that the own-code case sets the error
        // afresh, rather than NOCODE's error lingering.
        referCode.setError(null);
        referCode.setText("CODE1");
        procceed.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Refer Code is Wrong", referCode.getError().toString());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the connectivity check fails; the saved NetworkInfo is restored
        // later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        referCode.setText("CODE2");
        procceed.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        assertFalse(read(database.child("Earning")).exists());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // user2 starts at 500, so the credit shows as a sum, 500 + 300 = 800, while user1 has no
        // node yet and ends at 300.
        database.child("Earning/user2").setValue(new RankingUpload(500));
        // The field still holds CODE2 from the offline attempt.
        procceed.performClick();
        // Running a single task shows the progress bar mid-way, before the remaining database
        // answers hide it.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals("3 UC Added", ShadowToast.getTextOfLatestToast());
        assertEquals(800, earning("user2"));
        assertEquals(300, earning("user1"));
        assertEquals("CODE2", read(database.child("Users/user1/otherReferCode")).getValue(String.class));

        // Redeeming CODE2 a second time is refused, and the unchanged totals show that both users
        // were credited only once.
        procceed.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("You Alredy Earned refer money", referCode.getError().toString());
        assertEquals(800, earning("user2"));
        assertEquals(300, earning("user1"));
    }

    @Test
    public void upArrowClosesScreen() {
        // Simulates a press on the up arrow, which the screen handles by finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
