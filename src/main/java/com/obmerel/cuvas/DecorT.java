/*
 * Decides which calendar days to restyle by formatting each day as a zero-padded year-month-day
 * string and checking it against two date lists. A day that appears in either list gets the same
 * text styling, and the lists are kept by reference. The context is used only in the constructor,
 * to read the text color.
 */
package com.obmerel.cuvas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

public class DecorT implements DayViewDecorator {
    Context contex;
    private final List<String> redDates; // List of redDates to decorate
    private final List<String> greenDates; // List of greenDates to decorate
    private final Drawable redHighlightDrawable; // Drawable for redDates decoration
    private final Drawable greenHighlightDrawable; // Drawable for greenDates decoration
    private CalendarDay selectedDate; // Currently selected date
    private final int textColor; // Text color of the decorated dates

    /**
     * Both list arguments are kept as given rather than copied. The color is read once here, so a
     * context is needed only during construction.
     */
    public DecorT(Context context,List<String> redDatesToDecorate, List<String> greenDatesToDecorate, CalendarDay currentDate) {
        redDates = redDatesToDecorate;
        greenDates = greenDatesToDecorate;
        redHighlightDrawable = new ColorDrawable(Color.RED); // Set redDates decoration color here
        greenHighlightDrawable = new ColorDrawable(Color.GREEN); // Set greenDates decoration color here
        selectedDate = currentDate; // Set the current date here
        textColor = context.getResources().getColor(R.color.greenColo); // Set the desired color here
    }
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        String dateStr = formatDate(day); // Convert CalendarDay to yyyy-mm-dd format
        // Days are matched on exact string equality, so a listed string with no zero padding (for
        // example "2-3-4") never matches.
        return redDates.contains(dateStr) || greenDates.contains(dateStr); // Check if the date is in either redDates or greenDates list
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every decorated day gets the same three spans: the stored color, text twice the normal
        // size, and bold. Red and green days are styled the same here.
        view.addSpan(new ForegroundColorSpan(textColor));
        view.addSpan(new RelativeSizeSpan(2.0f));
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }

    private String formatDate(CalendarDay day) {
        // Helper method to format CalendarDay to yyyy-mm-dd string format
        int year = day.getYear();
        // getMonth() is offset by one before formatting; a getMonth() of 0 with day 5 therefore
        // becomes the "-01-05" part of the string.
        int month = day.getMonth() + 1;
        int dayOfMonth = day.getDay();
        return String.format("%04d-%02d-%02d", year, month, dayOfMonth);
    }
}
