package in.sylanor.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.LoginNumberActivity;
import in.sylanor.data.impl.IksulaPincodeImpl;

import org.robolectric.RuntimeEnvironment;

/** Puts the app in the state its earlier screens leave, through those screens' own code. */
public final class AppData {
    private AppData() {
    }

    /**
     * The first start, launched as Android does through the manifest's launcher intent: the splash downloads the
     * content from the back-end replacement into SQLite.
     */
    public static Intent firstStart() {
        Backend.start();
        Context c = RuntimeEnvironment.getApplication();
        Activity splash = Flow.launch(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
        return Flow.nextStarted(splash);
    }

    /** A signed-in user, as the login screens leave the preferences (login's own tests go through them). */
    public static SharedPreferences signedIn(String phone) {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
        p.edit().putString("SharedPreferences_Book_Phone", phone).putString("isVerifiedPIN", "true")
                .putString("isVerifiedDetails", "true").putString("SharedPreferences_Book_Title", "Mr")
                .putString("SharedPreferences_Book_First_Name", "Ravi").putString("SharedPreferences_Book_Last_Name",
                        "Kumar").putString("SharedPreferences_Book_Email", "ravi@mail.example").commit();
        return p;
    }

    /** Enters the number on the number screen and continues; returns the screen it opens. */
    public static Intent enterNumber(String phone) {
        Activity number = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), LoginNumberActivity.class));
        ((EditText) number.findViewById(R.id.edtnumber)).setText(phone);
        number.findViewById(R.id.btncontinue).performClick();
        return Flow.nextStarted(number);
    }

    /** A signed-in user whose number went through the number screen, which also stores the cash-on-delivery pin codes. */
    public static SharedPreferences signedInThroughTheNumberScreen(String phone) {
        enterNumber(phone);
        Flow.idleUntil(() -> new IksulaPincodeImpl(RuntimeEnvironment.getApplication()).getAll().size() > 0);
        return signedIn(phone);
    }
}
