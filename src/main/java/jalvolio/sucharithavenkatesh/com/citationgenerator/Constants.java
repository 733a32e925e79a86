/*
 * Holds app-wide values as public statics: two colors parsed once from hex into int form, mutable
 * process-wide flags, ad unit identifiers, and fixed numeric settings for timing, toolbar
 * elevation, text size and a count.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import android.graphics.Color;

public class Constants {

    public static final int AMBER = Color.parseColor("#FFF8E1");
    public static final int AMBER_DARK = Color.parseColor("#FFECB3");

    /**
     * These two flags start false when the class loads and are not assigned anywhere in this
     * class.
     */
    public static boolean ON_LOAD_AD_SHOWED = false;
    public static boolean NEW_INSTANCE = false;
    /**
     * Evaluated once, when this class is first initialized, from whatever
     * InAppPurchaseActivity.PURCHASED holds then. After that, only handlePurchase reassigns it.
     */
    public static boolean NOT_PURCHASED = (InAppPurchaseActivity.PURCHASED == 0);

    public static final String ACCOUNT_AD_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

    public static final int AD_FREQUENCY = 2;
    public static final int AD_FREQUENCY_ON_RESUME = 2;

    public static final int TOOLBAR_TEXT_DELAY = 1000;
    public static final int TOOLBAR_ELEVATION = 5;
    public static final int BLINKING_DURATION = 5000;
    public static final int BLINKING_DELAY = 3000;

    public static final int CITATION_RESULT_TEXT_SIZE = 16;

    public static final int YEAR_ND_NUMBER = 3;
}
