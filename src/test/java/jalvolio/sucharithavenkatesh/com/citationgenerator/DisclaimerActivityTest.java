/*
 * Checks that rejecting the disclaimer calls System.exit with status 0, finishes the activity, and
 * leaves "isFirstRun" stored as true, so the disclaimer shows again on the next launch. A
 * temporary security manager turns the exit call into an exception the test can catch.
 */
package jalvolio.sucharithavenkatesh.com.citationgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    /** Thrown in place of System.exit, so that the test JVM lives on. */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void rejectEndsTheAppAndKeepsTheDisclaimerForNextLaunch() {
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        View reject = disclaimer.findViewById(R.id.reject_button);
        SecurityManager previous = System.getSecurityManager();
        // This is installed only after the activity is set up, so the setup runs under the normal
        // manager.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the test's own actions, including restoring
            // the old manager, from being refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            reject.performClick();
            // fail raises an AssertionError, which the catch below does not take, so a click that
            // returns normally fails the test.
            fail("Reject did not end the app");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            // The old manager is restored in finally so later tests get normal exit behaviour even
            // if an assertion throws.
            System.setSecurityManager(previous);
        }
        assertTrue(disclaimer.isFinishing());
        // The flag is read with a default of false, so this passes only if true is actually
        // stored.
        assertTrue(disclaimer.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", false));
    }
}
