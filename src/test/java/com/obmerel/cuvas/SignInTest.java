/*
 * Drives sign-in end to end. MainActivity looks up a typed registration number on the portal, asks
 * the student to confirm name and department, stores the row with a generated code and opens otp.
 * An unknown number, an unreachable server and a declined confirmation each have their own
 * outcome. Further tests cover the otp screen's comparison, how a relaunched MainActivity routes
 * by the stored otp flag, and log out clearing the row. typeRegNo builds a fresh MainActivity for
 * each of these, types the number and presses the button.
 */
package com.obmerel.cuvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 sign in, J2 verify code, J3 home, against the portal stand-in. */
public class SignInTest extends PortalTest {

    static MainActivity typeRegNo(String regNo) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextInputEditText) main.findViewById(R.id.etRoll)).setText(regNo);
        main.findViewById(R.id.btnOtp).performClick();
        return main;
    }

    @Test
    public void knownRegNoIsConfirmedStoredAndAskedForTheMailedCode() throws Exception {
        MainActivity main = typeRegNo("20-UNIV-1001");
        // The button is disabled as soon as it is pressed, before any reply arrives.
        assertFalse(main.findViewById(R.id.btnOtp).isEnabled());
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is built from the name and department the portal returned.
        assertEquals("Are you sure You are Ali Raza\nEnroll in BSCS????", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(otp.class.getName(), next.getComponent().getClassName());
        // The code MainActivity generated is both passed to otp and stored.
        assertEquals(main.code, next.getStringExtra("otp"));
        // otp stays blank until the code is verified, while otpp already holds the code; all
        // columns are joined so one assertion shows them all.
        assertEquals("20-UNIV-1001|Ali Raza|BSCS|20.F|13||" + main.code,
                column("regNo") + "|" + column("name") + "|" + column("deptt") + "|" + column("sess") + "|"
                        + column("semNum") + "|" + column("otp") + "|" + column("otpp"));
    }

    @Test
    public void unknownRegNoOrNoServerIsToldAndTheButtonComesBack() throws Exception {
        MainActivity main = typeRegNo("99-NONE-0000");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Enter VALID REG # like (XX-UNIV-XXXX)", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.btnOtp).isEnabled());
        // An unknown number stores nothing.
        assertNull(column("regNo"));

        portal.stop();
        // The reset makes the wait below see the new toast rather than the one from the first
        // attempt.
        ShadowToast.reset();
        main.findViewById(R.id.btnOtp).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not reach the server, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.btnOtp).isEnabled());
        // After the failure the progress view is hidden and the button is usable again.
        assertFalse(main.findViewById(R.id.pr1).isShown());
    }

    @Test
    public void declinedConfirmationClosesAndTheTestAccountSkipsTheCode() throws Exception {
        MainActivity main = typeRegNo("20-UNIV-1001");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining finishes the sign-in screen.
        assertTrue(main.isFinishing());
        assertNull(column("regNo"));

        // The reset makes the next wait pick up the new dialog rather than the declined one.
        ShadowAlertDialog.reset();
        // Confirming this number is expected to skip the code screen: home starts directly and otp
        // is already "1".
        main = typeRegNo("21-UNIV-0003");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(First.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", column("otp"));
    }

    @Test
    public void codeScreenRefusesAWrongCodeAndTheRightOneOpensHome() {
        signIn("20-UNIV-1001", "Ali Raza", "BSCS", "20.F", "13");
        // otp is cleared so that the update made by a successful verify can be seen.
        db().execSQL("UPDATE student SET otp=''");
        // The extra "5678" takes precedence over the stored otpp "4321".
        otp screen = Robolectric.buildActivity(otp.class, new Intent().putExtra("otp", "5678")).setup().get();
        EditText code = screen.findViewById(R.id.etOtp);
        Button verify = screen.findViewById(R.id.btnVerify);
        code.setText("5679");
        verify.performClick();
        // A wrong code starts nothing and leaves otp blank.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", column("otp"));
        code.setText("5678");
        verify.performClick();
        assertEquals(First.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", column("otp"));
    }

    @Test
    public void laterLaunchesFollowTheStoredRow() {
        signIn("20-UNIV-1001", "Ali Raza", "BSCS", "20.F", "13");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With otp "1", a launch goes straight to home.
        assertEquals(First.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        db().execSQL("UPDATE student SET otp=''");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With otp blank, a launch goes to the code screen.
        assertEquals(otp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // started without the extra, the code screen takes the stored code
        otp screen = Robolectric.buildActivity(otp.class).setup().get();
        ((EditText) screen.findViewById(R.id.etOtp)).setText("4321");
        screen.findViewById(R.id.btnVerify).performClick();
        // "4321" is the otpp seeded by signIn, so it matches the stored code.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheStudentAndShowsSignIn() {
        signIn("20-UNIV-1001", "Ali Raza", "BSCS", "20.F", "13");
        First home = Robolectric.buildActivity(First.class).setup().get();
        home.findViewById(R.id.btnLogout).performClick();
        Intent logout = shadowOf(home).getNextStartedActivity();
        // Only the extra's presence is checked, not its value.
        assertTrue(logout.hasExtra("delete"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        assertNull(column("regNo"));
        // Nothing is started afterwards: the student stays on sign-in, with the registration field
        // shown.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.etRoll).isShown());
    }
}
