/*
 * Checks the audio-video citation screen in each style. It covers the text built from a filled
 * form, the empty-form and missing-year cases, the fields, hints and title each style radio button
 * brings, and the reset menu item. The helpers come from Screens. Only visible fields are filled,
 * so hidden ones stay empty as they would for a user.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator.citations;

import static jalvolio.sucharithavenkatesh.com.citationgenerator.citations.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvolio.sucharithavenkatesh.com.citationgenerator.R;

@RunWith(RobolectricTestRunner.class)
public class AVSourceActivityTest {

    /**
     * The hint is read, not the text, because a style switch changes what an empty field asks for.
     */
    private static String hint(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getHint().toString();
    }

    /** Types as a user does: only into the fields the style shows. */
    private static String fillAndGenerate(Activity s) {
        // ids and texts are parallel arrays: the value at each index goes into the field at the
        // same index.
        int[] ids = {R.id.av_producer_first_et, R.id.av_producer_last_et, R.id.av_director_first_et,
                R.id.av_director_last_et, R.id.av_movie_name_et, R.id.av_year_et, R.id.av_format_et,
                R.id.av_place_production_et, R.id.av_name_production_et};
        String[] texts = {"Richard", "Zanuck", "Steven", "Spielberg", "Jaws", "1975", "Film",
                "Universal City", "Universal Pictures"};
        for (int i = 0; i < ids.length; i++) {
            // Hidden fields are skipped, so a style's output can't pick up values from fields it
            // does not show.
            if (shown(s, ids[i])) {
                type(s, ids[i], texts[i]);
            }
        }
        return generate(s, R.id.av_generate_button, R.id.av_header_tv);
    }

    @Test
    public void generatesEachStyle() {
        AVSourceActivity mla = open(AVSourceActivity.class, "MLA");
        // The italic tip is hidden before generating and shown after.
        assertEquals(View.GONE, mla.findViewById(R.id.av_tip_italic_tv).getVisibility());
        assertEquals("Jaws. Dir. Steven Spielberg. Universal Pictures, 1975. Film. ", fillAndGenerate(mla));
        assertEquals(View.VISIBLE, mla.findViewById(R.id.av_tip_italic_tv).getVisibility());

        assertEquals("Zanuck, R. (Producer) & Spielberg, S. (Director). (1975). Jaws. "
                        + "Universal City: Universal Pictures. ",
                fillAndGenerate(open(AVSourceActivity.class, "APA")));
        // Typing single letters over the first names gives the same output as "Richard" and
        // "Steven". APA reduces a first name to its first letter plus a period whether or not it
        // is already an initial.
        AVSourceActivity initials = open(AVSourceActivity.class, "APA");
        fillAndGenerate(initials);
        type(initials, R.id.av_producer_first_et, "R");
        type(initials, R.id.av_director_first_et, "S");
        assertEquals("Zanuck, R. (Producer) & Spielberg, S. (Director). (1975). Jaws. "
                + "Universal City: Universal Pictures. ", generate(initials, R.id.av_generate_button, R.id.av_header_tv));
        assertEquals("Jaws. (1975) Steven Spielberg [Film]. Universal City: Universal Pictures. ",
                fillAndGenerate(open(AVSourceActivity.class, "Harvard")));
    }

    @Test
    public void emptyFormToastsAndMissingYearGivesNd() {
        AVSourceActivity s = open(AVSourceActivity.class, "MLA");
        // With nothing typed, the header keeps its placeholder text and a toast asks for input.
        assertEquals("Your citation will appear here", generate(s, R.id.av_generate_button, R.id.av_header_tv));
        assertEquals("Please fill information", ShadowToast.getTextOfLatestToast());

        type(s, R.id.av_movie_name_et, "Jaws");
        assertEquals("Jaws. (n.d.) ", generate(s, R.id.av_generate_button, R.id.av_header_tv));
        // A two-digit year is treated like no year, so the output stays "(n.d.)".
        type(s, R.id.av_year_et, "75");
        assertEquals("Jaws. (n.d.) ", generate(s, R.id.av_generate_button, R.id.av_header_tv));
    }

    @Test
    public void radioButtonsSwitchFieldsHintsAndTitle() {
        AVSourceActivity s = open(AVSourceActivity.class, "MLA");
        type(s, R.id.av_movie_name_et, "Jaws");
        type(s, R.id.av_year_et, "1975");

        // Values typed under MLA survive the switch, which is why the Harvard and MLA outputs
        // below include Jaws and 1975.
        click(s, R.id.av_apa);
        assertEquals("Audio-Video Source - APA", text(s, R.id.av_toolbar_title));
        assertTrue(shown(s, R.id.av_producer_title_tv) && shown(s, R.id.av_producer_first_et)
                && shown(s, R.id.av_producer_last_et) && shown(s, R.id.av_place_production_et));
        assertFalse(shown(s, R.id.av_format_et));
        assertEquals("Place of Production", hint(s, R.id.av_place_production_et));
        assertEquals("Production Company", hint(s, R.id.av_name_production_et));

        click(s, R.id.av_harvard);
        assertEquals("Audio-Video Source - Harvard", text(s, R.id.av_toolbar_title));
        assertFalse(shown(s, R.id.av_producer_title_tv) || shown(s, R.id.av_producer_first_et)
                || shown(s, R.id.av_producer_last_et));
        assertTrue(shown(s, R.id.av_place_production_et) && shown(s, R.id.av_format_et));
        // The same two fields serve APA and Harvard; only their hints change from production to
        // distribution.
        assertEquals("Place of distribution", hint(s, R.id.av_place_production_et));
        assertEquals("Distribution Company", hint(s, R.id.av_name_production_et));
        assertEquals("Jaws. (1975) ", generate(s, R.id.av_generate_button, R.id.av_header_tv));

        click(s, R.id.av_mla);
        assertEquals("Audio-Video Source - MLA", text(s, R.id.av_toolbar_title));
        assertFalse(shown(s, R.id.av_place_production_et));
        assertTrue(shown(s, R.id.av_format_et));
        assertEquals("Distributor", hint(s, R.id.av_name_production_et));
        assertEquals("Jaws. 1975. ", generate(s, R.id.av_generate_button, R.id.av_header_tv));
    }

    @Test
    public void resetClearsTheShownFields() {
        AVSourceActivity s = open(AVSourceActivity.class, "APA");
        fillAndGenerate(s);
        // Reset is a menu item, so it is clicked through the shadow rather than through a view.
        shadowOf(s).clickMenuItem(R.id.reset_menu_item);
        for (int id : new int[] {R.id.av_producer_first_et, R.id.av_producer_last_et, R.id.av_director_first_et,
                R.id.av_director_last_et, R.id.av_movie_name_et, R.id.av_year_et,
                R.id.av_place_production_et, R.id.av_name_production_et}) {
            assertEquals("", text(s, id));
        }
        // Reset keeps the style, so the hints are still APA's.
        assertEquals("Production Company", hint(s, R.id.av_name_production_et));
        assertEquals("Place of Production", hint(s, R.id.av_place_production_et));
    }
}
