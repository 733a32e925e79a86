/*
 * Checks the date-picker helpers through the screens that attach them. Tapping a field opens a
 * dialog on today, picking a date writes it in the helper's own format, and tapping again reopens
 * on the picked date. Dates are compared as year-month-day with zero-based months, as Calendar and
 * DatePicker count them.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class DateHelpersTest {

    /**
     * Joins the three parts into one string so a failure shows the whole date. The month is
     * zero-based, so March is 2.
     */
    private static void assertOpensOn(Activity s, int fieldId, int year, int month, int day) {
        DatePicker picker = tapDate(s, fieldId).getDatePicker();
        assertEquals(year + "-" + month + "-" + day,
                picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
    }

    @Test
    public void eachHelperOpensOnTodayWritesItsFormatAndReopensOnThePickedDate() {
        // Each row holds the helper name (used only as the failure message), the screen class, the
        // style, the field id and the expected text for 5 March 2020.
        Object[][] cases = {
                // helper, screen attaching it, style, field, 5 March 2020 as written
                {"SetDateHelper", GovernmentPublicationActivity.class, "Harvard", R.id.government_date_picker, "05 March 2020"},
                {"SetDateHelperMMDDYY", WebsiteActivity.class, "APA", R.id.website_date_published_et, "March 05th, 2020"},
                {"SetDateHelperYYYY", NewspaperActivity.class, "Harvard", R.id.newspaper_date_year_harvard_et, "2020"},
                {"SetDateHelperDDMMMM", NewspaperActivity.class, "Harvard", R.id.newspaper_date_et, "05 Mar"},
                {"SetDateHelperYYYYMMDD", NewspaperActivity.class, "APA", R.id.newspaper_date_et, "2020, Mar 05"},
        };
        // Read once, before any screen opens; this is the date each dialog must show on its first
        // tap.
        Calendar today = Calendar.getInstance();
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity s = open((Class<? extends Activity>) c[1], (String) c[2]);
            int field = (Integer) c[3];
            assertOpensOn(s, field, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The text pickDate returns is compared with the row's written form, and the helper
            // name labels any mismatch.
            assertEquals((String) c[0], c[4], pickDate(s, field, 2020, Calendar.MARCH, 5));
            // Reopening on the picked date rather than on today shows that the helper keeps the
            // chosen date.
            assertOpensOn(s, field, 2020, Calendar.MARCH, 5);
        }
    }

    @Test
    public void ddmmmmKeepsThePickedLeapYear() {
        // The calendar starts in the current year; 29 February exists only in the picked 2020.
        NewspaperActivity s = open(NewspaperActivity.class, "Harvard");
        // Feb is the three-letter month that this format writes, with no year after it.
        assertEquals("29 Feb", pickDate(s, R.id.newspaper_date_et, 2020, Calendar.FEBRUARY, 29));
        assertOpensOn(s, R.id.newspaper_date_et, 2020, Calendar.FEBRUARY, 29);
    }

    @Test
    public void mmddyyPicksTheOrdinalSuffixFromTheDay() {
        WebsiteActivity s = open(WebsiteActivity.class, "APA");
        // Covers the first, second, third and later days, the 11 to 13 exceptions that take th,
        // and 21 to 23 and 31, which return to st, nd and rd.
        String[] written = {"01st", "02nd", "03rd", "04th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st"};
        for (String w : written) {
            // The day comes from the two leading digits, so "13th" gives 13. The field writes the
            // day back zero-padded, as in "01st".
            int day = Integer.parseInt(w.substring(0, 2));
            assertEquals("March " + w + ", 2020", pickDate(s, R.id.website_date_published_et, 2020, Calendar.MARCH, day));
        }
    }
}
