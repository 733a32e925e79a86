/*
 * Starts the app as the launcher would and prints a text sketch of the first screen the user
 * meets. If the main screen starts another activity, as it does with the disclaimer on a first
 * run, that activity is built from the same intent and described instead. Only one such hop is
 * followed.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what the screen it reaches
 * shows. Run alone with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity shown = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(screen, next).setup().get();
        }
        StringBuilder out = new StringBuilder("Screen: " + shown.getClass().getSimpleName() + "\n");
        describe(shown.findViewById(android.R.id.content), out);
        System.out.print(out);
    }

    /**
     * Walks the view tree depth first and writes one line per visible widget; a view that is not
     * VISIBLE hides its whole subtree. The instanceof order matters because CompoundButton extends
     * Button, and Button and EditText extend TextView. A checked radio prints as "(x) MLA", a
     * button as its label in brackets, and an edit text as "____ " plus its hint. Other text views
     * print their text, and views of any other kind print nothing.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof CompoundButton) {
            CompoundButton choice = (CompoundButton) view;
            out.append(choice.isChecked() ? "(x) " : "( ) ").append(choice.getText()).append('\n');
        } else if (view instanceof Button) {
            out.append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof EditText) {
            out.append("____ ").append(((EditText) view).getHint()).append('\n');
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
    }
}
