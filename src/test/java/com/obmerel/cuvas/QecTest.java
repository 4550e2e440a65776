/*
 * Walks one student through the whole QEC evaluation from home. The first subject gets a
 * 10-question teacher form, a 14-question course form and an 8-question teacherP form; the second
 * gets 10 and 14. Comments are given in dialogs between forms. For each subject the test builds
 * the list it expects the portal to record: identity fields, course, code, teacher, then every
 * rating and comment in order. It compares that list with portal.evaluations. Midway it stops the
 * server so one post fails, then restarts it and retries. It ends by checking the qec flag, the
 * return home, and that the QEC button then leads to Pending.
 */
package com.obmerel.cuvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13 QEC evaluation and J14 pending, from home, against the portal stand-in. */
public class QecTest extends PortalTest {

    /** Answers the form on screen: question i gets choice i % 5, stored as rating i % 5 + 1. */
    static void rate(QecOne qec, int questions, List<String> expected) {
        RadioGroup group = qec.findViewById(R.id.groupradio);
        for (int i = 0; i < questions; i++) {
            // The radio children are taken as five choices in order. For example, i = 7 clicks
            // child 2 and expects rating "3".
            group.getChildAt(i % 5).performClick();
            // Submitting after each choice advances to the next question, so the loop count must
            // match the form's question count.
            qec.findViewById(R.id.btnSubmit).performClick();
            expected.add("" + (i % 5 + 1));
        }
    }

    /** Submits a comment in the dialog on screen and, where one follows, agrees to the next start. */
    static void comment(QecOne qec, String text, boolean start, List<String> expected) {
        // The dialog's EditText is set through the activity's etDial field, then the latest
        // dialog's positive button sends it.
        qec.etDial.setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        expected.add(text);
        if (start) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void evaluationPostsEverySubjectThenShowsItAsSubmitted() throws Exception {
        signIn("19-UNIV-2002", "Sana Tariq", "ZOOL5", "19.S", "45");
        First home = Robolectric.buildActivity(First.class).setup().get();
        home.findViewById(R.id.btnQec).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        QecOne qec = Robolectric.buildActivity(QecOne.class, open).setup().get();
        TextView head = qec.findViewById(R.id.tvHead);
        idleUntil(() -> head.getText().length() > 0);
        assertEquals("Teacher Evaluation: Dr. Farah Naz(Animal Physiology)", head.getText().toString());

        // The expected order starts with regNo, deptt and sess from the seeded row, then the
        // course name, course code and teacher.
        List<String> first = new ArrayList<>(List.of("19-UNIV-2002", "ZOOL5", "19.S", "Animal Physiology", "ZOOL-501", "Dr. Farah Naz"));
        rate(qec, 10, first);
        comment(qec, "Clear lectures", true, first);
        // each question of the course and practical forms is shown once, in turn
        TextView question = qec.findViewById(R.id.textView);
        // After the first start, the question view shows course[0], and each rate call moves it
        // one entry on.
        assertEquals(qec.course[0], question.getText().toString());
        rate(qec, 1, first);
        assertEquals(qec.course[1], question.getText().toString());
        rate(qec, 13, first);
        comment(qec, "Useful course", true, first);
        assertEquals(qec.teacherP[0], question.getText().toString());
        rate(qec, 1, first);
        assertEquals(qec.teacherP[1], question.getText().toString());
        rate(qec, 7, first);
        // the subject's post fails: its ratings are kept and sent again on Retry
        portal.stop();
        comment(qec, "Good lab", true, first);
        // The failure is seen when the latest dialog's positive button reads "Retry".
        idleUntil(() -> "Retry".contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        Button retry = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        // Restarting before the click lets the resend reach the server; the unchanged first list,
        // compared below, shows the kept ratings were sent as they were.
        portal.start();
        retry.performClick();
        // The second subject's heading appears only after the first subject's post succeeds.
        idleUntil(() -> head.getText().toString().contains("Ecology"));

        List<String> second = new ArrayList<>(List.of("19-UNIV-2002", "ZOOL5", "19.S", "Ecology", "ZOOL-510", "Dr. Usman Tariq"));
        rate(qec, 10, second);
        // An empty comment is still recorded as a value in the expected list.
        comment(qec, "", true, second);
        rate(qec, 14, second);
        // false, because no further form follows the last comment.
        comment(qec, "More field trips", false, second);
        // The portal adds the registration number to evaluated once the whole evaluation is
        // complete.
        idleUntil(() -> portal.evaluated.contains("19-UNIV-2002"));

        // Exactly two posts are expected, in subject order: the failed attempt leaves no extra
        // entry.
        assertEquals(List.of(first, second), portal.evaluations);
        // This is the value First checks to route the QEC button to Pending.
        assertEquals("1", column("qec"));
        assertEquals(First.class.getName(), shadowOf(qec).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnQec).performClick();
        Intent pending = shadowOf(home).getNextStartedActivity();
        assertEquals(Pending.class.getName(), pending.getComponent().getClassName());
        Pending shown = Robolectric.buildActivity(Pending.class, pending).setup().get();
        // Pending shows the "codes" message surrounded by the newlines and spaces expected here.
        assertEquals("\n \n\n Your evaluation is submitted. Thank you.\n ", ((TextView) shown.findViewById(R.id.tvPending)).getText().toString());
    }
}
