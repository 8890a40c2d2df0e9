/*
 * Drives Login and SignUp through the AppTestBase helpers against BackendServer, checking the
 * launcher wiring, registration, sign-in, the field checks made before any request, and what
 * happens when a reply is refused or not JSON. Every test that signs in or registers a second time
 * first registers its own account through SignUp. Each step taps a button, and tap waits through
 * settle until every request is answered, so the toast and the next-activity assertions see the
 * final state.
 */
package com.brivevio.mazbox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.MainActivity;
import com.brivevio.mazbox.activity.SignUp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void appStartsOnTheLauncherLoginScreen() {
        // Checks the manifest wiring: the Application class, Login as the launcher, then the
        // launched screen's labels and its visible email field.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MazBoxApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = open(Login.class, launch);
        assertEquals("Sign in", text(login, R.id.signIn));
        assertEquals("Register now", text(login, R.id.registerNow));
        assertEquals(View.VISIBLE, login.findViewById(R.id.emailSignIn).getVisibility());
    }

    @Test
    public void registeredCustomerSignsInToTheHomeScreen() {
        // The account is registered through SignUp first, so the sign-in asks about an account the
        // backend already holds.
        Login login = registerAndSignIn("asha@example.com", "secret1");
        // next fails unless the activity Login started last is MainActivity, and then opens it.
        MainActivity main = next(login, MainActivity.class);
        // AppTestBase resets USER_ID to null before each test, so this value can only come from
        // this sign-in.
        assertEquals("1", Login.USER_ID);
        // Login finishes itself after starting the home screen, so going back does not return to
        // it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationConfirmsAndOpensLogin() {
        SignUp signUp = signUp("Asha", "Rao", "asha@example.com", "9876543210", "secret1", "secret1");
        // The backend's message is shown as a toast before SignUp moves on to Login.
        assertEquals("Registered Successfully.", toast());
        next(signUp, Login.class);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signInChecksItsFieldsBeforeAsking() {
        Login login = open(Login.class);
        tap(login, R.id.signIn);
        assertEquals("Email should not be blank", error(login, R.id.emailSignIn));
        type(login, R.id.emailSignIn, "asha.example.com");
        tap(login, R.id.signIn);
        assertEquals("Email should be valid.", error(login, R.id.emailSignIn));
        type(login, R.id.emailSignIn, "asha@example.com");
        type(login, R.id.passwordSignIn, "  ");
        tap(login, R.id.signIn);
        assertEquals("Password should not be blank", error(login, R.id.passwordSignIn));
        // No screen and no toast appear while a field check fails.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(toast());
    }

    @Test
    public void signUpChecksItsFieldsBeforeAsking() {
        // Called with no fields, submit types nothing and taps SignUp, so the first check, the
        // first name, fails.
        SignUp signUp = signUp();
        assertEquals("First name shouldn't be empty.", error(signUp, R.id.firstNameSignUp));
        // An email of three spaces counts as empty, while later fields keep whatever was typed
        // before.
        submit(signUp, "Asha", "Rao", "   ");
        assertEquals("Email-Id shouldn't be empty.", error(signUp, R.id.emailSignUp));
        submit(signUp, "Asha", "Rao", "asha@example");
        assertEquals("Email should be valid.", error(signUp, R.id.emailSignUp));
        // Nine digits (987654321) and eleven digits (98765432100) both fail, while 9876543210
        // passes below, so exactly ten digits are accepted.
        submit(signUp, "Asha", "Rao", "asha@example.com", "987654321");
        assertEquals("Mobile number should be valid.", error(signUp, R.id.mobileNumberSignUp));
        submit(signUp, "Asha", "Rao", "asha@example.com", "98765432100");
        assertEquals("Mobile number should be valid.", error(signUp, R.id.mobileNumberSignUp));
        // Both passwords are typed here and they differ, so the mismatch error lands on the
        // confirm field.
        submit(signUp, "Asha", "Rao", "asha@example.com", "9876543210", "secret1", "secret2");
        assertEquals("Password didn't match.", error(signUp, R.id.confirmPasswordSignUp));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertNull(toast());
    }

    @Test
    public void wrongPasswordShowsTheBackendMessageAndStays() {
        // Registered with secret1 and signed in with secret2: the refusal's message appears as a
        // toast and Login starts nothing.
        Login login = next(signUp("Asha", "Rao", "asha@example.com", "9876543210", "secret1", "secret1"), Login.class);
        signIn(login, "asha@example.com", "secret2");
        assertEquals("Wrong password.", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSecondRegistrationWithTheSameEmailIsRefused() {
        Login login = next(signUp("Asha", "Rao", "asha@example.com", "9876543210", "secret1", "secret1"), Login.class);
        SignUp again = signUpFrom(login, "Ravi", "Rao", "ASHA@example.com", "9876543211", "secret2", "secret2");
        assertEquals("This email is already registered.", toast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void answersThatAreNotJsonOrLackAStatusCloseTheDialogWithoutCrashing() {
        Login login = open(Login.class);
        // Every request now gets an HTML body; ReplyParser gives null, and Login shows its generic
        // "Try Again !" toast.
        breakBackend("<html>Internal Server Error</html>");
        signIn(login, "asha@example.com", "secret1");
        assertEquals("Try Again !", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Valid JSON without a status: SignUp shows the reply's msg as the toast and stays where
        // it is.
        breakBackend("{\"msg\":\"Server busy\"}");
        SignUp signUp = signUpFrom(login, "Asha", "Rao", "asha@example.com", "9876543210", "secret1", "secret1");
        assertEquals("Server busy", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    /**
     * Reads the error set on the EditText, giving null when no error is shown, so assertions can
     * compare plain strings.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
