/*
 * Signs in, opens a park's edit-profile screen and changes the name and e-mail. It then checks the
 * update in shared preferences, on the backend registration, and in the message shown. open() must
 * run before update(), since it sets the prefs field that update() reads, and the update must wait
 * until the screen has fetched the user id again. The validation test checks empty fields, a
 * malformed e-mail and a number with no user, each refused without changing stored or backend
 * data.
 */
package in.sylanor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcSnowParkEditProfile;
import in.sylanor.adlabs.AquaEditProfileActivity;
import in.sylanor.adlabs.EditProfileActivity;
import in.sylanor.adlabs.LoginDetailActivity;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /** Registered in stubs/data/login.json. */
    private static final String PHONE = "9800000001";
    /**
     * Context used to build the intent for each screen launch.
     */
    private Context ctx;
    /**
     * Set in open() and read by update(), so it stays null until open() runs.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Backend.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** Signed in as login leaves it, opened from the drawer; waits until the user id is fetched and kept. */
    private Activity open(Class<? extends Activity> screen, String phone) {
        // The signed-in prefs are kept for update() and for the checks.
        prefs = AppData.signedIn(phone);
        // Stores date of birth and gender in the form the screen reads, and removes the user id so
        // the screen must fetch it again. commit() writes these values before the screen launches.
        prefs.edit().putString("SharedPreferences_Book_DOB", "21 Jul 1985").putString("SharedPreferences_Gender", "M")
                .remove("SharedPreferences_UserId").commit();
        Activity a = Flow.launch(new Intent(ctx, screen));
        assertEquals("Ravi", Flow.text(a, R.id.edtname));
        assertEquals(phone, Flow.text(a, R.id.edtmobile));
        return a;
    }

    /** Changes name and e-mail, updates, and returns the message the screen shows. */
    private String update(Activity a, String name, String email) {
        // Waiting for the fetched id makes the uid check below meaningful.
        Flow.idleUntil(() -> !prefs.getString("SharedPreferences_UserId", "").isEmpty());
        ((EditText) a.findViewById(R.id.edtname)).setText(name);
        ((EditText) a.findViewById(R.id.edtemail)).setText(email);
        a.findViewById(R.id.btnupdate).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips it and stops only at the
        // result alert.
        Flow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(name, prefs.getString("SharedPreferences_Book_First_Name", ""));
        assertEquals(email, prefs.getString("SharedPreferences_Book_Email", ""));
        // The backend record is always looked up by PHONE, so update() only fits a screen opened
        // with PHONE.
        Map<?, ?> reg = (Map<?, ?>) Backend.call("LoginApi", "registration", PHONE);
        assertEquals(name, reg.get("first_name"));
        assertEquals(email, reg.get("email"));
        // The stored date 21 Jul 1985 reaches the backend as 21-07-1985.
        assertEquals("21-07-1985", reg.get("dob"));
        // The uid sent must be the one the screen fetched and stored.
        assertEquals(prefs.getString("SharedPreferences_UserId", ""), reg.get("uid"));
        return Flow.alertMessage();
    }

    @Test
    public void themeParkProfileUpdateComesBackAtTheNextLogin() {
        Activity a = open(EditProfileActivity.class, PHONE);
        assertEquals("Profile updated successfully", update(a, "Ravindra", "ravindra@mail.example"));

        Activity later = Flow.launch(new Intent(ctx, LoginDetailActivity.class));
        // The test waits until the loading dialog is hidden before reading the filled fields.
        Flow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ravindra", Flow.text(later, R.id.edtname));
        assertEquals("ravindra@mail.example", Flow.text(later, R.id.edtemail));
        // The date comes back in the stored form, not in the backend's dashed form.
        assertEquals("21 Jul 1985", Flow.text(later, R.id.edtdb));
    }

    @Test
    public void waterParkProfileUpdateShowsTheWholeMessage() {
        Activity a = open(AquaEditProfileActivity.class, PHONE);
        assertEquals("Profile updated successfully", update(a, "Ravi K", "ravi.k@mail.example"));
    }

    @Test
    public void snowParkProfileUpdate() {
        Activity a = open(AcSnowParkEditProfile.class, PHONE);
        assertEquals("Profile updated successfully", update(a, "Ravee", "ravee@mail.example"));
    }

    @Test
    public void emptyFieldsBadEmailAndUnknownUserAreRefused() {
        Activity a = open(EditProfileActivity.class, PHONE);
        // Waiting for the user id makes the refusals below come from the form checks, not from a
        // missing id.
        Flow.idleUntil(() -> !prefs.getString("SharedPreferences_UserId", "").isEmpty());
        ((EditText) a.findViewById(R.id.edtlastname)).setText("");
        a.findViewById(R.id.btnupdate).performClick();
        // A blank last name is refused before the e-mail is checked.
        assertEquals("All fields are mandatory.", Flow.alertMessage());
        ((EditText) a.findViewById(R.id.edtlastname)).setText("Kumar");
        ((EditText) a.findViewById(R.id.edtemail)).setText("ravi@mail");
        a.findViewById(R.id.btnupdate).performClick();
        // The malformed e-mail is refused. This message appears in a dialog's title view, not as
        // an alert message.
        assertEquals("please enter valid email address", Flow.dialogText(R.id.txt_title));
        Flow.idleUntilTasksDone();
        // Once queued work has finished, the stored e-mail still holds the signed-in value,
        // showing the refused update saved nothing.
        assertEquals("ravi@mail.example", prefs.getString("SharedPreferences_Book_Email", ""));

        Activity unknown = open(EditProfileActivity.class, "9877777777");
        // For a number with no user, the screen shows this alert once loading ends.
        Flow.idleUntil(() -> "No user found for this mobile number".equals(Flow.alertMessage()));
        unknown.findViewById(R.id.btnupdate).performClick();
        // Without a user id, the update is refused outright.
        assertEquals("Invalid user id. Please reload the page", Flow.alertMessage());
        Flow.idleUntilTasksDone();
        // No registration is created on the backend for the unknown number.
        assertNull(Backend.call("LoginApi", "registration", "9877777777"));
    }
}
