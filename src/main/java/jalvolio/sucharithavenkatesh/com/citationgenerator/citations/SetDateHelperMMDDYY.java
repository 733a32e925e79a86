/*
 * Turns an EditText into a date field: focusing it opens a DatePickerDialog, and the picked date
 * is written back as the full month name, the day with an English ordinal suffix, a comma and the
 * four-digit year. The constructor installs the helper as the field's focus listener. The Calendar
 * starts at today and then keeps the last pick, so the dialog reopens on it.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SetDateHelperMMDDYY implements View.OnFocusChangeListener, DatePickerDialog.OnDateSetListener {
    private Calendar myCalendar;
    private EditText editText;
    private Context ctx;

    SetDateHelperMMDDYY(EditText editText, Context ctx) {
        this.editText = editText;
        this.ctx = ctx;
        editText.setOnFocusChangeListener(this);
        myCalendar = Calendar.getInstance();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String myFormat = "";
        // Pick the ordinal suffix from the last digit of the chosen day; 11th to 18th always take "th"
        if (dayOfMonth > 10 && dayOfMonth < 19)
            myFormat = "MMMM dd'th', yyyy";
        else {
            // The last digit chooses the suffix, quoted so that SimpleDateFormat prints it
            // literally: day 21 gives "21st" and day 3 gives "03rd", since dd pads to two digits.
            // Day 30 falls to the default "th".
            switch (dayOfMonth % 10) {
                case 1:
                    myFormat = "MMMM dd'st', yyyy";
                    break;
                case 2:
                    myFormat = "MMMM dd'nd', yyyy";
                    break;
                case 3:
                    myFormat = "MMMM dd'rd', yyyy";
                    break;
                default:
                    myFormat = "MMMM dd'th', yyyy";
                    break;
            }
        }
        // Locale.US keeps the month name in English whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        editText.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            new DatePickerDialog(ctx, this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        // Clearing focus, even on focus loss, means the next tap gains focus again and so reopens
        // the dialog.
        view.clearFocus();
    }
}
