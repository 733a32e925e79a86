/*
 * Shows a disclaimer whose behavior depends on the "isFirstRun" flag in the "PREFERENCE" shared
 * preferences, which defaults to true. On first run it shows accept and reject buttons and blocks
 * the back button. Accepting stores false and opens MainActivity; rejecting stores true and ends
 * the process. On later visits both buttons are hidden, and the toolbar's up arrow or the back
 * button reopens InAppPurchaseActivity.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DisclaimerActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and reused by onBackPressed, so it reflects the preference as it was
     * when this screen was created.
     */
    Boolean isFirstRun;

    TextView toolbarTV;

    String mCitationToolbarTitle;

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        Button acceptButton = findViewById(R.id.accept_button);
        Button rejectButton = findViewById(R.id.reject_button);

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        isFirstRun = sharedPreferences.getBoolean("isFirstRun",true);

        mToolbar = findViewById(R.id.disclaimer_toolbar);

        toolbarTV = findViewById(R.id.disclaimer_toolbar_title);
        mCitationToolbarTitle = "Disclaimer";
        toolbarTV.setText(mCitationToolbarTitle);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The up arrow appears only after the disclaimer has been accepted.
            // InAppPurchaseActivity.openDisclaimer finishes itself before opening this screen, so
            // going back means starting that activity again, not just finishing this one.
            if (!isFirstRun) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));

                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DisclaimerActivity.this, InAppPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

            }

            // View.setElevation exists only from API 21 onward, so older devices keep a flat
            // toolbar.
            if (Build.VERSION.SDK_INT >= 21) {
                mToolbar.setElevation(Constants.TOOLBAR_ELEVATION);
            }
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accepted();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejected();
            }
        });

        // Once the disclaimer has been accepted, the screen is read-only, and the user leaves only
        // through the up arrow or the back button.
        if (!isFirstRun) {
            acceptButton.setVisibility(View.GONE);

            rejectButton.setVisibility(View.GONE);
        }
    }

    public void accepted() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // apply writes asynchronously, which is enough here because the process keeps running.
        sharedPreferences.edit().putBoolean("isFirstRun", false).apply();

        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity in this task to the front instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    public void rejected() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // commit writes synchronously, so the value is saved before System.exit kills the process
        // on the next lines.
        sharedPreferences.edit().putBoolean("isFirstRun", true).commit();

        finish();
        System.exit(0);
    }

    /**
     * super is not called, so on first run the back button does nothing and the user must choose
     * accept or reject.
     */
    @Override
    public void onBackPressed() {
        if (!isFirstRun) {
            Intent intent = new Intent(DisclaimerActivity.this, InAppPurchaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
