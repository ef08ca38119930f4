/*
 * Drives the login screens under Robolectric against the in-process test backend: number entry,
 * PIN check and the details form. Each test starts the backend, then checks two things: what the
 * screens wrote to the "Adlabs" preferences, and the backend's stored registration, read back
 * through LoginApi calls. A new number goes straight to details and then to home. A registered
 * number goes through the PIN screen, which must survive a pause and resume, to a prefilled
 * details form. The refusal tests check that an alert or dialog appears and that nothing reaches
 * the preferences or the backend.
 */
package in.sylanor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.LoginDetailActivity;
import in.sylanor.adlabs.LoginNumberActivity;
import in.sylanor.adlabs.LoginPinActivity;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPincodeAutoImpl;
import in.sylanor.data.impl.IksulaPincodeImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Context ctx;
    /**
     * The preferences file the login screens write; tests read the PIN, flags, user id and booking
     * details from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Started before each test so that every server call a screen makes in that test is
        // answered.
        Backend.start();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
    }

    /**
     * Returns the backend's stored record for the phone as a field map, or null when that number
     * never registered; the refusal tests rely on the null.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> registration(String phone) {
        return (Map<String, String>) Backend.call("LoginApi", "registration", phone);
    }

    /** Runs the looper until the screen's progress dialog (its server call) is done. */
    private static void awaitDialogGone() {
        // Checks the most recent dialog on each round, so it relies on the screen having already
        // shown its dialog when this is called.
        Flow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newNumberRegistersThroughDetailsToHome() {
        String phone = "9812345670";
        // The returned intent is where the number screen moves next; an unregistered number goes
        // to details with no extras.
        Intent next = AppData.enterNumber(phone);
        assertEquals(LoginDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        // Registering sets the PIN flag to "Y" and stores the backend's u_key as the local PIN, so
        // both sides must agree.
        assertEquals("Y", prefs.getString("SharedPreferences_PIN_OR_NOT", ""));
        assertEquals(prefs.getString("SharedPreferences_Pin", "-"), registration(phone).get("u_key"));
        // Waits for the pincode, pincode-auto and location tables to be filled in the background
        // (5, 4 and at least one entry), so the details screen opens with that data stored.
        Flow.idleUntil(() -> new IksulaPincodeImpl(ctx).getAll().size() == 5
                && new IksulaPincodeAutoImpl(ctx).getAll().size() == 4 && new IksulaLocationImpl(ctx).getAll().size() > 0);

        // The details screen shows a progress dialog while loading, which must close before its
        // fields are filled.
        Activity d = Flow.launch(next);
        awaitDialogGone();
        ((EditText) d.findViewById(R.id.edtname)).setText("Meera");
        ((EditText) d.findViewById(R.id.edtlastname)).setText("Shah");
        ((EditText) d.findViewById(R.id.edtemail)).setText("meera@mail.example");
        ((RadioButton) d.findViewById(R.id.radioFemale)).setChecked(true);
        // Tapping the date field opens a DatePickerDialog; months are zero-based, so
        // updateDate(1995, 2, 5) is 5 March 1995, shown as "05 Mar 1995" and sent as "05-03-1995".
        d.findViewById(R.id.edtdb).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the dialog's OK click run before the date field is read.
        Flow.idleUntil(() -> true);
        assertEquals("05 Mar 1995", Flow.text(d, R.id.edtdb));
        // Submitting starts home, stores the booking name, email and date locally, and updates the
        // backend record, with gender "F" from the female radio button.
        d.findViewById(R.id.btnupdate).performClick();

        assertEquals(HomeActivity.class.getName(), Flow.nextStarted(d).getComponent().getClassName());
        assertEquals("Meera", prefs.getString("SharedPreferences_Book_First_Name", ""));
        assertEquals("meera@mail.example", prefs.getString("SharedPreferences_Book_Email", ""));
        assertEquals("05 Mar 1995", prefs.getString("SharedPreferences_Book_DOB", ""));
        Map<String, String> reg = registration(phone);
        assertEquals("Meera", reg.get("first_name"));
        assertEquals("Shah", reg.get("last_name"));
        assertEquals("meera@mail.example", reg.get("email"));
        assertEquals("05-03-1995", reg.get("dob"));
        assertEquals("F", reg.get("gender"));
        // The tracking call is asynchronous, so the test waits until the backend has a tracked
        // entry for the phone before reading it.
        Flow.idleUntil(() -> Backend.call("LoginApi", "tracked", phone) != null);
        assertEquals("meera@mail.example", ((Map<?, ?>) Backend.call("LoginApi", "tracked", phone)).get("email"));
    }

    @Test
    public void registeredNumberGoesThroughPinToPrefilledDetails() {
        String phone = "9820012345";
        Intent toPin = AppData.enterNumber(phone);
        // A registered number goes to the PIN screen instead, with the number passed in the
        // "number" extra.
        assertEquals(LoginPinActivity.class.getName(), toPin.getComponent().getClassName());
        assertEquals(phone, toPin.getStringExtra("number"));

        ActivityController<LoginPinActivity> pinScreen = Robolectric.buildActivity(LoginPinActivity.class, toPin).setup();
        Activity pin = pinScreen.get();
        assertTrue(Flow.text(pin, R.id.txtnumber).contains(phone));
        // The user leaves to read the PIN in the messages app, then comes back to type it.
        pinScreen.pause().stop().restart().start().resume();
        // The stop and restart cycle must leave the PIN screen open, or the user could not come
        // back to type the PIN.
        assertFalse(pin.isFinishing());
        ((EditText) pin.findViewById(R.id.edtpin)).setText(prefs.getString("SharedPreferences_Pin", ""));
        pin.findViewById(R.id.btncontinue).performClick();
        Intent toDetail = Flow.nextStarted(pin);
        assertEquals(LoginDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The details intent carries the phone under "mobile_number", a different key from the
        // "number" extra the PIN screen received.
        assertEquals(phone, toDetail.getStringExtra("mobile_number"));
        // The verified flag is the string "true", written after the PIN step; the test waits for
        // it before going on.
        Flow.idleUntil(() -> "true".equals(prefs.getString("isVerifiedPIN", "")));

        Activity d = Flow.launch(toDetail);
        // The form is filled from the backend record, with the date in the same "dd MMM yyyy"
        // display form used in the first test.
        awaitDialogGone();
        assertEquals("Asha", Flow.text(d, R.id.edtname));
        assertEquals("Rao", Flow.text(d, R.id.edtlastname));
        assertEquals("asha@mail.example", Flow.text(d, R.id.edtemail));
        assertEquals("14 Feb 1990", Flow.text(d, R.id.edtdb));
        assertTrue(((RadioButton) d.findViewById(R.id.radioFemale)).isChecked());
        assertEquals(registration(phone).get("uid"), prefs.getString("SharedPreferences_UserId", ""));
    }

    @Test
    public void wrongPinIsRefusedAndChangeGoesBackToTheNumber() {
        // Seeds the stored PIN and flag directly so the PIN screen can be opened without the
        // number step; the typed "48210" differs from "48213" only in its last digit.
        prefs.edit().putString("SharedPreferences_Pin", "48213").putString("SharedPreferences_PIN_OR_NOT", "Y").commit();
        Activity pin = Flow.launch(new Intent(ctx, LoginPinActivity.class).putExtra("number", "9820012345"));
        ((EditText) pin.findViewById(R.id.edtpin)).setText("48210");
        pin.findViewById(R.id.btncontinue).performClick();
        Flow.idleUntil(() -> true);
        // A wrong PIN only raises the alert: no screen is started and the PIN screen stays open.
        assertEquals("Please enter a valid pin", Flow.alertMessage());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());

        // Change goes back to number entry, resets the PIN flag to "N" and finishes the PIN
        // screen.
        pin.findViewById(R.id.btnchange).performClick();
        assertEquals(LoginNumberActivity.class.getName(), Flow.nextStarted(pin).getComponent().getClassName());
        assertEquals("N", prefs.getString("SharedPreferences_PIN_OR_NOT", ""));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void emptyAndShortNumbersAreAnsweredAndNotSent() {
        Activity a = Flow.launch(new Intent(ctx, LoginNumberActivity.class));
        // Continue with an empty field is checked first, then a 9-digit number, each with its own
        // message.
        a.findViewById(R.id.btncontinue).performClick();
        assertEquals("All fields are mandatory.", Flow.alertMessage());
        ((EditText) a.findViewById(R.id.edtnumber)).setText("982001234");
        a.findViewById(R.id.btncontinue).performClick();
        assertEquals("Please enter your 10 digit mobile number", Flow.alertMessage());
        // Waits for background work so that a request, had one been sent, would already show in
        // the checks below.
        Flow.idleUntilTasksDone();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", prefs.getString("SharedPreferences_Book_Phone", ""));
        assertNull(registration("982001234"));
    }

    @Test
    public void detailsNeedAllFieldsAndAValidEmail() {
        // Seeds the phone that the number step would otherwise have saved; the last check looks
        // that phone up in the backend.
        prefs.edit().putString("SharedPreferences_Book_Phone", "9811111111").commit();
        Activity d = Flow.launch(new Intent(ctx, LoginDetailActivity.class));
        awaitDialogGone();
        d.findViewById(R.id.btnupdate).performClick();
        // Submitting the empty form shows its message in a dialog's title view, not in an alert.
        assertEquals("All fields are mandatory.", Flow.dialogText(R.id.txt_title));

        ((EditText) d.findViewById(R.id.edtname)).setText("Meera");
        ((EditText) d.findViewById(R.id.edtlastname)).setText("Shah");
        ((EditText) d.findViewById(R.id.edtemail)).setText("meera@mail");
        ((TextView) d.findViewById(R.id.edtdb)).setText("05 Mar 1995");
        // Every field is now filled, so the refusal can only come from the email check.
        d.findViewById(R.id.btnupdate).performClick();
        assertEquals("please enter valid email address", Flow.dialogText(R.id.txt_title));
        Flow.idleUntilTasksDone();
        // Neither refusal marks the details as verified or creates a backend record.
        assertEquals("", prefs.getString("isVerifiedDetails", ""));
        assertNull(registration("9811111111"));
    }
}
