/*
 * Tests the news list and news content screens, how pushed messages are handled, and how the push
 * token is registered. The list is filled from the fake server's news answer and cached in the
 * database; tests check the visible texts and the DAO counts. Push tests call the messaging
 * service directly with messages built by push, then read the posted notifications, the Hawk
 * flags, and the EventBus events collected in events by the three subscriber methods. pull starts
 * a refresh the way a pull-down does, and texts walks only the visible views. The two token tests
 * differ only in screen size, and each reads the device kind the server received.
 */
package daltefen.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.NewsActivity;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeUpdateEvent;
import com.sollerio.gtmccloud.event.PushAdEvent;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseInstanceIDService;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseMessagingService;
import com.sollerio.gtmccloud.message.MessageServiceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import daltefen.gtgroup.Activity.MainActivity;

public class NewsPushJobsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test. Only the
     * flag test registers the instance to fill it.
     */
    private final List<Object> events = new ArrayList<>();

    /** Jobs 10 and 11: the home screen's news button, the type spinner, pull to refresh, offline, a row. */
    @Test
    public void newsButtonListsNewsByTypeRefreshesAndOpensContent() throws Exception {
        MainActivity main = launchHome().get();
        // Uses the intent that the home screen's news button starts, so the list gets that
        // button's extras.
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class, tap(main, 34)).setup().get();
        waitFor(() -> texts(list).contains("Web notice"));
        assertTrue(texts(list).contains("Welcome"));
        // Only the first type's items are listed at first.
        assertFalse(texts(list).contains("Annual event"));
        DBManager db = DBManager.getInstance(list);
        // The whole answer is cached: both types, four items and their four contents, not only the
        // shown type.
        assertEquals(2, db.getNewsTypeDao().count());
        assertEquals(4, db.getNewsItemDao().count());
        assertEquals(4, db.getNewsContentDao().count());

        TextView spinner = list.findViewById(R.id.type_spinner);
        assertEquals("News", spinner.getText().toString());
        spinner.performClick();
        // The spinner opens an alert list; item 1 is the second type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> texts(list).contains("Annual event"));
        assertFalse(texts(list).contains("Welcome"));
        assertEquals("Events", spinner.getText().toString());
        ViewGroup rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(303L, open.getLongExtra("id", 0));
        assertEquals("Annual event", open.getStringExtra("title"));
        // The row passes its id, title and date to the content screen.
        assertEquals("2024/03/12", open.getStringExtra("date"));

        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
        // Only requests made after this point are checked, so the refresh's own request is found.
        int asked = server.requests.size();
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertTrue(server.requests.subList(asked, server.requests.size()).contains("GET /api/gtgroup/news?lang=en"));
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(swipe);
        // Offline, the refresh ends at once with a toast and no request.
        assertFalse(swipe.isRefreshing());
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());

    }

    /** Job 11: content of an item, the empty state, and retry after a lost connection (mended fault). */
    @Test
    public void newsContentShowsContentEmptyStateAndRetries() {
        NewsContentActivity content = content(301);
        waitFor(() -> texts(content).contains("News 301: the text of this item."));
        RecyclerView rows = content.findViewById(R.id.recyclerview);
        // Scrolls to the last row on each poll until the file row is bound and visible.
        waitFor(() -> { // the image row above may grow after a scroll, so scroll again until the file row shows
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return texts(content).contains("news_301.pdf (pdf)");
        });

        NewsContentActivity empty = content(304);
        // Item 304 has no content, so the screen shows its empty-data text.
        waitFor(() -> texts(empty).contains(empty.getString(R.string.Title_empty_data)));

        GtmcApplication.baseurl = DEAD;
        NewsContentActivity lost = content(303);
        waitFor(() -> texts(lost).contains("Retry"));
        GtmcApplication.baseurl = server.baseUrl();
        // Clicks every visible text view reading "Retry", after the base URL is restored.
        for (View v : views(lost.getWindow().getDecorView())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("Retry")) {
                v.performClick();
            }
        }
        waitFor(() -> texts(lost).contains("News 303: the text of this item."));
        assertFalse(texts(lost).contains("Retry"));
    }

    /** The news JSON: a missing optional key keeps the rest; no answer keeps the cached rows and ends the refresh. */
    @Test
    public void newsJsonWithMissingKeysOrNoAnswerKeepsTheList() {
        // Four cases in one answer: an item without the editor_web_page key, a content without
        // "type", an item whose page is null, and an item with no content.
        server.newsAnswer = "[{\"name\":\"News\",\"type_id\":1,\"sort\":1,\"item\":["
                + "{\"name\":\"No page key\",\"sort\":1,\"news_id\":1,\"date\":\"2024/01/10\",\"content\":["
                + "{\"content_id\":11,\"sort\":1,\"content\":\"no type\"},"
                + "{\"content_id\":12,\"sort\":2,\"type\":\"text\",\"content\":\"typed\"}]},"
                + "{\"name\":\"Second\",\"sort\":2,\"news_id\":2,\"date\":\"2024/02/11\",\"editor_web_page\":null,\"content\":[]}]}]";
        NewsActivity first = newsList();
        waitFor(() -> texts(first).contains("Second"));
        assertTrue(texts(first).contains("No page key"));
        DBManager db = DBManager.getInstance(first);
        assertEquals(2, db.getNewsItemDao().count());
        // Of the three content entries, only one is stored: the entry without a "type" key is not
        // cached, but both items are kept.
        assertEquals(1, db.getNewsContentDao().count());
        // With null, the next list gets the server's usual answer again.
        server.newsAnswer = null;

        NewsActivity list = newsList();
        waitFor(() -> texts(list).contains("Welcome"));
        GtmcApplication.baseurl = DEAD;
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertTrue(texts(list).contains("Welcome"));
        // With the server unreachable, the refresh still ends and the four cached items stay.
        assertEquals(4, DBManager.getInstance(list).getNewsItemDao().count());
    }

    /** Job 17: archive / thread / news pushes post notifications 1 / 4 / 3 that open their screens. */
    @Test
    public void pushWithNotificationOpensArchiveThreadOrNews() {
        // The manifest must route the library's messaging intent to this service.
        assertEquals(MyFirebaseMessagingService.class.getName(), deliveredTo("com.google.firebase.MESSAGING_EVENT"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push("archive", "button_id", "35", "title", "Archive"));
        service.onMessageReceived(push("thread", "thread_id", "7"));
        service.onMessageReceived(push("news", "id", "301", "date", "2024/01/10"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Each of the three pushes posts its own notification, under ids 1, 4 and 3.
        assertEquals(3, notifications.size());
        Intent archive = opens(notifications.getNotification(1));
        assertEquals("daltefen.gtgroup.Activity.ArchiveActivity", archive.getComponent().getClassName());
        assertEquals(35L, archive.getLongExtra("button_id", 0));
        assertEquals("7", opens(notifications.getNotification(4)).getStringExtra("thread_id"));
        assertEquals(MessageServiceActivity.class.getName(),
                opens(notifications.getNotification(4)).getComponent().getClassName());
        Intent news = opens(notifications.getNotification(3));
        assertEquals(NewsContentActivity.class.getName(), news.getComponent().getClassName());
        // The notification title comes from the message's title, which push always sets to
        // "Title".
        assertEquals("Title", notifications.getNotification(3).extras.getString(Notification.EXTRA_TITLE));
        NewsContentActivity content = Robolectric.buildActivity(NewsContentActivity.class, news).setup().get();
        // The notification's intent is enough to load item 301's content.
        waitFor(() -> texts(content).contains("News 301: the text of this item."));
    }

    /** Job 17: "ad", "home", "home_force", "file_force" set their flags and post their events. */
    @Test
    public void pushOfFlagTypesSetsHawkFlagsAndPostsEvents() {
        EventBus.getDefault().register(this);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push("ad", "url", "https://ad.example/1", "ad_schedule_id", "9"));
        service.onMessageReceived(push("home"));
        service.onMessageReceived(push("home_force"));
        service.onMessageReceived(push("file_force"));
        // The four flag types share one service call path; each one only sets its Hawk flags and
        // posts an event.
        assertTrue(Hawk.get("notification_ad", false));
        assertEquals("https://ad.example/1", Hawk.get("notification_url"));
        assertEquals("9", Hawk.get("notification_id"));
        assertTrue(Hawk.get("home_notification", false));
        assertTrue(Hawk.get("viewUpdate", false));
        assertTrue(Hawk.get("home_force", false));
        assertTrue(Hawk.get("file_force", false));
        // Four events arrive in push order; both force types post ForceUpdateEvent.
        assertEquals(4, events.size());
        assertEquals("https://ad.example/1", ((PushAdEvent) events.get(0)).getMessage());
        assertEquals("9", ((PushAdEvent) events.get(0)).getId());
        assertTrue(events.get(1) instanceof HomeUpdateEvent);
        assertTrue(events.get(2) instanceof ForceUpdateEvent && events.get(3) instanceof ForceUpdateEvent);
        // No notification is posted under id 1, which the archive push uses.
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    /** Job 18 on a phone: the token is registered as "android". */
    @Test
    public void tokenRefreshRegistersPhoneToken() {
        assertEquals("android", registeredDevice());
    }

    /** Job 18 on a large screen: the token is registered as "android_pad". */
    @Test
    @Config(qualifiers = "xlarge")
    public void tokenRefreshRegistersPadToken() {
        assertEquals("android_pad", registeredDevice());
    }

    @Subscribe
    public void onEvent(PushAdEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(HomeUpdateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ForceUpdateEvent event) {
        events.add(event);
    }

    /** The service that the Firebase library's intent with this action reaches. */
    private static String deliveredTo(String action) {
        Context app = RuntimeEnvironment.getApplication();
        // Asks the package manager which service in this app resolves the intent, as the manifest
        // declares it.
        return app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name;
    }

    private String registeredDevice() {
        assertEquals(MyFirebaseInstanceIDService.class.getName(), deliveredTo("com.google.firebase.INSTANCE_ID_EVENT"));
        int before = server.fcmTokens.size();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // Waits for a new token entry; before marks where it starts.
        waitFor(() -> server.fcmTokens.size() > before);
        Map<String, String> sent = server.fcmTokens.get(before);
        // The registered token must be the one the instance id library returns.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("token"));
        return sent.get("device");
    }

    private static RemoteMessage push(String type, String... data) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // data holds key and value pairs. For example, push("thread", "thread_id", "7") gives
        // {type=thread, thread_id=7}. An odd count throws ArrayIndexOutOfBoundsException at data[i
        // + 1].
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        return new RemoteMessage("Title", "Body", map);
    }

    private static Intent opens(Notification notification) {
        // Robolectric keeps the intent that the notification's PendingIntent was built from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static NewsActivity newsList() {
        // Gives the same extras that the home screen's news button gives.
        Intent intent = new Intent().putExtra("lang", "en").putExtra("name", "News").putExtra("title", "News");
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    private static NewsContentActivity content(long id) {
        Intent intent = new Intent().putExtra("id", id).putExtra("title", "t").putExtra("date", "d");
        return Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
    }

    /** What a pull-down does: the indicator shows and the layout's refresh listener runs. */
    private static void pull(SwipeRefreshLayout swipe) {
        try {
            // The refresh listener is only held in this private field, so it is read by
            // reflection.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            // Set before the listener runs, so a test can then wait for the listener's work to
            // turn it off.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        // An invisible or gone view is skipped together with all its children. Groups themselves
        // are included along with their children.
        if (view.getVisibility() == View.VISIBLE) {
            all.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The texts of the visible text views on the screen. */
    private static List<String> texts(android.app.Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View v : views(activity.getWindow().getDecorView())) {
            // Subclasses of TextView, such as buttons, are included as well.
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }
}
