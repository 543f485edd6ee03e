package daltefen.gtgroup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sollerio.gtmccloud.GtmcApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import daltefen.gtgroup.Activity.MainActivity;
import daltefen.gtgroup.Activity.WeclomeActivity;
import stubserver.StubServer;

/** Starts the company-server stand-in once and points the app at it before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private Set<Thread> threadsBefore;

    @Before
    public void pointAtServer() throws Exception {
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        if (server == null) {
            server = StubServer.start(0);
        }
        GtmcApplication.baseurl = server.baseUrl();
        server.isPublic = server.appAllowable = true;
        server.updated = "0";
        server.force = server.update = 0;
        server.requests.clear();
        server.logs.clear();
        server.adsReads.clear();
        server.fileDelayMillis = 0;
        // Each test has its own data dir, but EventBus and FileProvider keep static state.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the app at its launcher and follows it to the home screen, with its buttons placed. */
    protected static ActivityController<MainActivity> launchHome() {
        WeclomeActivity welcome = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible();
        waitFor(() -> controller.get().getActivityLayoutMain().getChildCount() > 0);
        return controller;
    }

    /** Lets the app's own background threads end, so none of them reaches into the next test. */
    @After
    public void letBackgroundWorkEnd() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    /** Runs the main looper for that long, as time passing on the device. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads talk to the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
