/*
 * Marks calendar days whose date appears in either of two string lists. For each day the calendar
 * calls shouldDecorate, which formats the day as zero-padded year-month-day text and checks both
 * lists. Every matching day gets the same red, double-size bold text from decorate, whichever list
 * held it.
 */
package com.obmerel.cuvas;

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

public class decor implements DayViewDecorator {

    private final List<String> redDates;
    private final List<String> greenDates;
    private final Drawable redHighlightDrawable;
    private final Drawable greenHighlightDrawable;
    private CalendarDay selectedDate;

    public decor(List<String> redDates, List<String> greenDates, CalendarDay selectedDate) {
        this.redDates = redDates;
        this.greenDates = greenDates;
        this.redHighlightDrawable = new ColorDrawable(Color.RED);
        this.greenHighlightDrawable = new ColorDrawable(Color.GREEN);
        this.selectedDate = selectedDate;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        String dateString = formatDate(day);
        // contains compares with String.equals, so each day costs a linear scan over both lists.
        return redDates.contains(dateString) || greenDates.contains(dateString);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.RED));
        view.addSpan(new RelativeSizeSpan(2f));
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }

    /**
     * One is added to getMonth() before formatting, so the lists must hold that shifted month. The
     * %02d widths pad, for example writing a day value of 5 as "05". List entries must match this
     * text exactly, padding included.
     */
    private String formatDate(CalendarDay day) {
        int year = day.getYear();
        int month = day.getMonth() + 1;
        int dayOfMonth = day.getDay();
        return String.format("%04d-%02d-%02d", year, month, dayOfMonth);
    }
}
