/*
 * Runs the launcher activity under Robolectric and checks that, once it moves on, the unit table
 * holds three rows and the launcher is finishing.
 */
package daltefen.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.sollerio.gtmccloud.Database.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import daltefen.gtgroup.Activity.WeclomeActivity;

public class StartJobTest extends AppTestBase {
    @Test
    public void launcherSyncsUnitsAndOpensHome() {
        WeclomeActivity welcome = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        // Polls until another activity is started or the launcher finishes, so the checks below
        // run only after the launcher has moved on.
        waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null || welcome.isFinishing());
        assertEquals(3, DBManager.getInstance(RuntimeEnvironment.getApplication()).getUnitDao().count());
        assertTrue(welcome.isFinishing());
    }
}
