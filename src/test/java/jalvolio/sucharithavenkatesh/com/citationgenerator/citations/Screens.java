package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens a citation screen as MainActivity does, types into it and reads its citation back. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen, String style) {
        return started(screen, style).get();
    }

    /** Like open, but hands back the controller, so a test can also destroy the screen. */
    static <T extends Activity> ActivityController<T> started(Class<T> screen, String style) {
        // The style goes in the "citation" extra of the intent the screen is built from; setup
        // then runs the screen through to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("citation", style);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void type(Activity screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    /**
     * Idling the main looper runs what the click posted before the test reads the screen.
     */
    static void click(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works for EditText too, which extends TextView.
     */
    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity screen, int viewId) {
        return screen.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    static boolean enabled(Activity screen, int viewId) {
        return screen.findViewById(viewId).isEnabled();
    }

    /** Presses Generate and returns what the result view shows. */
    static String generate(Activity screen, int generateId, int resultId) {
        click(screen, generateId);
        return text(screen, resultId);
    }

    /** Taps a date field: it gains focus and its helper opens a new date dialog. */
    static DatePickerDialog tapDate(Activity screen, int fieldId) {
        // Comparing with the dialog open before the tap rejects a stale one left by an earlier
        // step.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(fieldId).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps a date field, picks the date (month from 0) and presses OK; returns what the field shows. */
    static String pickDate(Activity screen, int fieldId, int year, int month, int day) {
        DatePickerDialog dialog = tapDate(screen, fieldId);
        // Months count from 0: 2 is March, 4 is May.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener write the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(screen, fieldId);
    }
}
