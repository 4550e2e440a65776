/*
 * Opens each screen reachable from home, with the student row seeded in signedIn, and checks what
 * it draws from the portal's replies. Covered are the profile, semester choice, results with
 * coloured grades, attendance and its calendar, date sheet, courses, fee challan link, the notice
 * image, and a result looked up from typed details. Helpers read a view's text, the drawable
 * resource its background came from and its visibility, and assert which activity was started
 * next. Other tests stop the server to see each screen's failure toast, or call openFile with
 * oversized arrays to check that only the rows the table holds are filled.
 */
package com.obmerel.cuvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.PicassoProvider;

import java.io.File;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J4-J12 and J15: the screens a signed-in student opens from home, against the portal stand-in. */
public class ScreensTest extends PortalTest {

    @Before
    public void signedIn() {
        signIn("20-UNIV-1001", "Ali Raza", "BSCS", "20.F", "13");
    }

    static String text(Activity a, int id) {
        // The id must name a TextView or a subclass; anything else fails on the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int background(Activity a, int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // grade colours can be compared as R.drawable ids.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent started(Activity a, Class<?> screen) {
        // Each call takes the next started intent off the shadow's queue, so two calls in a row
        // check two different starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void profileShowsTheStudentAndKeepsAPickedPicture() {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("Ali Raza", text(profile, R.id.tvname));
        assertEquals("Reg No: 20-UNIV-1001", text(profile, R.id.tvreg));
        // The seeded sess "20.F" is expected to be shown as "Fall-2020".
        assertEquals("Session: Fall-2020", text(profile, R.id.tvSession));
        assertEquals("Department: BSCS", text(profile, R.id.tvDeptt));

        // A real image file from the project's resources, so the path stored below can actually be
        // loaded when the profile reopens.
        String path = new File("src/main/res/drawable/textv.png").getAbsolutePath();
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The fake cursor answers every column with the file path, standing in for the gallery row
        // that Profile looks up for the picked Uri.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        profile.findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered as if the picker returned RESULT_OK with the picked Uri as its
        // data.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Profile stores the resolved file path, not the Uri, in the pic column.
        assertEquals(path, column("pic"));

        Profile again = Robolectric.buildActivity(Profile.class).setup().get();
        // A new Profile reads pic again on creation: it toasts the path and sets a drawable from
        // it.
        assertEquals(path, ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) again.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void semesterButtonOpensThatSemestersResult() throws Exception {
        SelectSemester select = Robolectric.buildActivity(SelectSemester.class).setup().get();
        // For the seeded row, btn2 is expected visible and btn3 hidden.
        assertTrue(shown(select, R.id.btn2));
        assertFalse(shown(select, R.id.btn3));
        select.findViewById(R.id.btn2).performClick();
        // started both checks the target and returns the intent, which then builds Result, so
        // whatever extras SelectSemester put in reach it.
        Result result = Robolectric.buildActivity(Result.class, started(select, Result.class)).setup().get();
        // tv2R3 holds the first subject's name and stays empty until the reply arrives.
        idleUntil(() -> text(result, R.id.tv2R3).length() > 0);
        assertEquals("Semester-2", text(result, R.id.tv1R0));
        assertEquals("Object Oriented Programming", text(result, R.id.tv2R3));
    }

    @Test
    public void zoologyFifthSemesterIntakeGetsOnlyTheFifthSemester() {
        // The row is changed before SelectSemester is built, because the screen reads it on
        // creation.
        db().execSQL("UPDATE student SET deptt='ZOOL5', sess='19.S'");
        SelectSemester select = Robolectric.buildActivity(SelectSemester.class).setup().get();
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7};
        // The message names the failing button; only index 4, btn5, is expected visible.
        for (int i = 0; i < buttons.length; i++) assertEquals("btn" + (i + 1), i == 4, shown(select, buttons[i]));
    }

    @Test
    public void resultMarksFailuresRedAndRepeatedSubjectsGray() throws Exception {
        // Baseline taken before the screen's request queue starts its dispatcher threads.
        long threads = volleyThreads();
        ActivityController<Result> screen = Robolectric.buildActivity(Result.class).setup();
        Result result = screen.get();
        idleUntil(() -> text(result, R.id.tv2R3).length() > 0);
        assertEquals("Programming Fundamentals", text(result, R.id.tv2R3));
        assertEquals("CS-101\n4(3-1)", text(result, R.id.tv1R3));
        // The first semester's Programming Fundamentals row gets the red background in its grade
        // column.
        assertEquals(R.drawable.textvred, background(result, R.id.tv5R3));
        assertFalse(shown(result, R.id.btn4));

        // The semester is switched in place on the same screen, not through a new activity.
        result.findViewById(R.id.btn2).performClick();
        idleUntil(() -> text(result, R.id.tv1R0).equals("Semester-2"));
        assertEquals("Programming Fundamentals", text(result, R.id.tv2R4));
        assertEquals("C", text(result, R.id.tv5R4));
        // The same subject taken again in semester 2 with grade C is expected gray, while row 5 is
        // red and row 3 keeps the plain textv background.
        assertEquals(R.drawable.textgray, background(result, R.id.tv5R4));
        assertEquals(R.drawable.textvred, background(result, R.id.tv5R5));
        assertEquals(R.drawable.textv, background(result, R.id.tv5R3));
        // Name, status, percentage, GPA and the last field are joined into one string, so a
        // mismatch shows all five at once.
        assertEquals("Ali Raza|Fail|58.33|1.82|---", text(result, R.id.tv2R1) + "|" + text(result, R.id.tv2R2) + "|"
                + text(result, R.id.tv2R13) + "|" + text(result, R.id.tv2R11) + "|" + text(result, R.id.tv2R12));
        // both semesters went through one request queue, stopped with the screen
        screen.destroy();
        // The dispatcher threads end some time after destroy, so the test waits for the count to
        // fall back to the baseline.
        idleUntil(() -> volleyThreads() <= threads);
        assertTrue(volleyThreads() <= threads);
    }

    @Test
    public void screensTellWhenThePortalCannotBeReached() throws Exception {
        // Stopped before any screen is built, so every screen's first request fails.
        portal.stop();
        Activity[] screens = {Robolectric.buildActivity(Result.class).setup().get(),
                Robolectric.buildActivity(Attendence.class).setup().get(),
                Robolectric.buildActivity(DateAttendence.class, new Intent().putExtra("code", "CS-201")).setup().get(),
                Robolectric.buildActivity(activityDateSheet.class).setup().get(),
                Robolectric.buildActivity(courses.class).setup().get()};
        // Spinners are listed in the same order as screens; both attendance screens use apr1.
        int[] spinners = {R.id.pr1, R.id.apr1, R.id.apr1, R.id.dpr1, R.id.cpr1};
        // One toast per screen is expected, all with the same text.
        idleUntil(() -> ShadowToast.shownToastCount() == screens.length);
        assertEquals(screens.length, ShadowToast.shownToastCount());
        assertEquals("Could not reach the server, please try again", ShadowToast.getTextOfLatestToast());
        // Each screen must hide its spinner after the failure; the message names the screen's
        // class.
        for (int i = 0; i < screens.length; i++) assertFalse(screens[i].getClass().getName(), shown(screens[i], spinners[i]));
    }

    /** n groups of size entries: "g0-0", "g0-1", ... */
    static JSONArray groups(int n, int size) {
        // Flat, not nested: groups(2, 2) gives "g0-0", "g0-1", "g1-0", "g1-1".
        JSONArray array = new JSONArray();
        for (int i = 0; i < n; i++) for (int j = 0; j < size; j++) array.put("g" + i + "-" + j);
        return array;
    }

    @Test
    public void repliesLongerThanTheTableShowTheRowsThatFit() throws Exception {
        Attendence attendance = Robolectric.buildActivity(Attendence.class).setup().get();
        // 44 entries in 11 groups of 4. Rows 3 to 12 take groups 0 to 9, so column 2 of row 12
        // shows g9-1, and group 10 is left out without an error.
        attendance.openFile(groups(11, 4));
        assertEquals("g9-1", text(attendance, R.id.atv2R12));

        activityDateSheet sheet = Robolectric.buildActivity(activityDateSheet.class).setup().get();
        sheet.openFile(groups(11, 4));
        assertEquals("g9-1", text(sheet, R.id.dtv2R12));

        courses list = Robolectric.buildActivity(courses.class).setup().get();
        list.openFile(groups(11, 4));
        assertEquals("g9-1", text(list, R.id.ctv2R12));

        Result result = Robolectric.buildActivity(Result.class).setup().get();
        JSONArray marks = groups(10, 6);
        // The six summary values go after the ten six-entry groups, as the last six entries of the
        // array.
        for (String summary : new String[]{"Ali Raza", "50", "2.5", "null", "Pass", "null"}) marks.put(summary);
        result.openFile(marks);
        // Row 15 is expected to show group 8's first entry, which pins how far the mark groups run
        // before the summary.
        assertEquals("g8-0", text(result, R.id.tv2R15));
    }

    @Test
    public void attendanceListsCoursesAndOpensACoursesDates() throws Exception {
        Attendence attendance = Robolectric.buildActivity(Attendence.class).setup().get();
        idleUntil(() -> text(attendance, R.id.atv2R3).length() > 0);
        // Course code with its number, name and percentage for the first listed course, joined to
        // check them together.
        assertEquals("CS-201\n4|Data Structures|75%", text(attendance, R.id.atv1R3) + "|"
                + text(attendance, R.id.atv2R3) + "|" + text(attendance, R.id.atv4R3));
        // t2 shows the seeded BSCS department under this full name.
        assertEquals("BS COMPUTER SCIENCE", text(attendance, R.id.t2));
        // Course buttons follow the listed courses: b3 is shown, b4 is hidden, and b2 carries the
        // second course's code.
        assertTrue(shown(attendance, R.id.b3));
        assertFalse(shown(attendance, R.id.b4));
        attendance.findViewById(R.id.b2).performClick();
        assertEquals("CS-220", started(attendance, DateAttendence.class).getStringExtra("code"));
    }

    @Test
    public void attendanceCalendarMarksPresentAndAbsentDays() throws Exception {
        DateAttendence dates = Robolectric.buildActivity(DateAttendence.class,
                new Intent().putExtra("code", "CS-201")).setup().get();
        // greenDates fills when the reply arrives, so its first entry is the signal that loading
        // has finished.
        idleUntil(() -> !dates.greenDates.isEmpty());
        assertEquals("Attendence detail of CS-201", text(dates, R.id.dtv1));
        // Lists print in the yyyy-mm-dd form the activity keeps.
        assertEquals("[2023-04-05]", dates.redDates.toString());
        assertEquals("[2023-04-03, 2023-04-10, 2023-04-12]", dates.greenDates.toString());
        // CalendarDay months count from 0: month 3 is April
        assertTrue(new decor(dates.redDates, dates.redDates, null).shouldDecorate(CalendarDay.from(2023, 3, 5)));
        // The same day a month later is not marked, so the match includes the month and not just
        // the day.
        assertFalse(new decor(dates.redDates, dates.redDates, null).shouldDecorate(CalendarDay.from(2023, 4, 5)));
        // DecorT, unlike decor, also takes the activity as its first argument.
        assertTrue(new DecorT(dates, dates.greenDates, dates.greenDates, null).shouldDecorate(CalendarDay.from(2023, 3, 10)));
    }

    @Test
    public void dateSheetListsEachPaper() throws Exception {
        activityDateSheet sheet = Robolectric.buildActivity(activityDateSheet.class).setup().get();
        idleUntil(() -> text(sheet, R.id.dtv2R5).length() > 0);
        assertEquals("CS-201\n09:00-12:00|Data Structures|2023-06-12", text(sheet, R.id.dtv1R3) + "|"
                + text(sheet, R.id.dtv2R3) + "|" + text(sheet, R.id.dtv4R3));
        assertEquals("Linear Algebra", text(sheet, R.id.dtv2R5));
        // Rows past the last paper stay blank.
        assertEquals("", text(sheet, R.id.dtv2R6));
    }

    @Test
    public void coursesListsEachEnrolledCourse() throws Exception {
        courses list = Robolectric.buildActivity(courses.class).setup().get();
        idleUntil(() -> text(list, R.id.ctv2R3).length() > 0);
        // Row 4 holds the second enrolled course with its credit, name and teacher.
        assertEquals("CS-220\n3|Database Systems|Mr. Kamran Javed", text(list, R.id.ctv1R4) + "|"
                + text(list, R.id.ctv2R4) + "|" + text(list, R.id.ctv4R4));
        assertEquals("Enrolled Courses", text(list, R.id.ctv1));
    }

    @Test
    public void feeChallanOpensTheStudentsChallanPage() {
        Finance finance = Robolectric.buildActivity(Finance.class).setup().get();
        finance.findViewById(R.id.btnDownload).performClick();
        Intent view = shadowOf(finance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The challan page address carries the seeded regNo as its reg parameter.
        assertEquals("http://challan.example/challane.php?reg=20-UNIV-1001", view.getDataString());
    }

    @Test
    public void noticeImageIsLoaded() throws Exception {
        // Picasso takes its context from this provider, so it must be registered under the app's
        // authority before Notification loads anything.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obmerel.cuvas.com.squareup.picasso");
        Notification notice = Robolectric.buildActivity(Notification.class).setup().get();
        ImageView image = notice.findViewById(R.id.imageView);
        idleUntil(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        assertNotNull(shown);
        assertEquals(64, shown.getIntrinsicWidth());
    }

    @Test
    public void typedStudentsResultIsShown() throws Exception {
        // Dummy looks up a result from four typed values instead of the stored row.
        Dummy dummy = Robolectric.buildActivity(Dummy.class).setup().get();
        ((EditText) dummy.findViewById(R.id.etREG)).setText("19-UNIV-2002");
        ((EditText) dummy.findViewById(R.id.etSESS)).setText("19.S");
        ((EditText) dummy.findViewById(R.id.etDEG)).setText("ZOOL5");
        ((EditText) dummy.findViewById(R.id.etSEM)).setText("45");
        dummy.findViewById(R.id.btnSub).performClick();
        // The intent Dummy started carries the typed values to Result.
        Result result = Robolectric.buildActivity(Result.class, started(dummy, Result.class)).setup().get();
        idleUntil(() -> text(result, R.id.tv2R3).length() > 0);
        assertEquals("Sana Tariq|19-UNIV-2002|Semester-4|Animal Physiology", text(result, R.id.tv2R1) + "|"
                + text(result, R.id.tv1R2) + "|" + text(result, R.id.tv1R0) + "|" + text(result, R.id.tv2R3));
        assertFalse(shown(result, R.id.btn3));
        // For this lookup btn5 is expected visible, while btn3 and btn6 are hidden.
        assertTrue(shown(result, R.id.btn5));
        assertFalse(shown(result, R.id.btn6));
    }
}
