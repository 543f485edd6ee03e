package daltefen.gtgroup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
    /** A base URL where nothing listens, as when the connection is lost. */
    protected static final String DEAD = "http://127.0.0.1:1/api/gtgroup/";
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
        server.posts.clear();
        server.fcmTokens.clear();
        server.newsAnswer = null;
        server.fileDelayMillis = 0;
        // Each test has its own data dir, but EventBus and FileProvider keep static state.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the app at its launcher and follows it to the home screen, drawn with its images. */
    protected static ActivityController<MainActivity> launchHome() {
        WeclomeActivity welcome = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible();
        MainActivity main = controller.get();
        waitFor(() -> {
            RelativeLayout layout = main.getActivityLayoutMain();
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (((ImageView) layout.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return layout.getChildCount() > 0 && main.getMainBackground().getDrawable() != null;
        });
        return controller;
    }

    /** Clicks a home button, lets its animation end and the double-click guard pass. */
    protected static Intent tap(MainActivity main, int buttonId) {
        main.getActivityLayoutMain().findViewById(buttonId).performClick();
        idle(1100);
        return shadowOf(main).getNextStartedActivity();
    }

    /** What lifting a finger off the view does (the home icons' touch listeners act on ACTION_UP). */
    protected static void touchUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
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
            sleep(20);
        }
        fail("condition not reached");
    }

    /** Real time passing, for the app's own threads and clocks. */
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
