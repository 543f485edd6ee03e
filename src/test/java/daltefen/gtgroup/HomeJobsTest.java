/*
 * Drives the home screen under Robolectric and checks what it draws, which unit it picks, which
 * screens its buttons start, and how it reacts to the fake server's company check and to the back
 * key. Each test launches the screen through the shared base class, then reads the views, the
 * started intents, dialogs and toasts, the Hawk store and the request log kept by the test server.
 * Several tests change the default Locale and the server's switches, such as appAllowable,
 * updated, update, force and isPublic. restoreSettings puts the Locale back after every test.
 * count tallies requests to one API path, so tests compare counts before and after an action
 * rather than fixed totals.
 */
package daltefen.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.NewsActivity;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import daltefen.gtgroup.Activity.ArchiveActivity;
import daltefen.gtgroup.Activity.MainActivity;
import daltefen.gtgroup.Activity.MessageServiceActivity;
import daltefen.gtgroup.Activity.WebActivity;

/** Jobs 2-6 and 20: the home screen, its buttons, unit switch, refresh, company check, leaving. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Captured when the class loads, before any test sets a default. Restoring it keeps a locale
     * left by one test from choosing the unit in the next.
     */
    private static final Locale START_LOCALE = Locale.getDefault();

    @After
    public void restoreSettings() {
        Locale.setDefault(START_LOCALE);
    }

    @Test
    public void homeShowsUnitOfTheLanguageWithVisibleButtonsAtTheirFractions() {
        MainActivity main = launchHome().get();
        assertEquals("en", main.currentUnit.getLanguage());
        assertNotNull(main.getMainBackground().getDrawable());
        // The three top icons must each have an image loaded, not just exist.
        for (ImageView icon : new ImageView[]{main.getMainTextUpdate(), main.getMainTextAccount(), main.getMainTextUnit()}) {
            assertNotNull(icon.getDrawable());
        }
        RelativeLayout layout = main.getActivityLayoutMain();
        assertEquals(8, layout.getChildCount()); // the hidden button 39 is left out
        // The vertical fractions are taken of viewHeight less 24 dp. The expected margins use the
        // same reduced height so they match the screen's arithmetic.
        int height = main.viewHeight - UtilTool.getDP(main, 24);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            int b = view.getId() % 10 - 1; // the server's grid: two columns, rows 0.16 apart
            // Worked case: id 35 gives b = 35 % 10 - 1 = 4, which is even, so x = 0.08 and y =
            // 0.12 + (4 / 2) * 0.16 = 0.44. An odd b such as 3 (id 34) gives the right column,
            // 0.54.
            double x = b % 2 == 0 ? 0.08 : 0.54, y = 0.12 + (b / 2) * 0.16;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Because b comes only from the last digit, this ties each id to the 30s range, so the
            // digit-based grid slot is the right one.
            assertEquals(30 + b + 1, view.getId());
            assertEquals((int) (x * main.viewWidth), p.leftMargin);
            assertEquals((int) (y * height), p.topMargin);
            // The width is checked as the right edge (x + 0.38) cast to int minus the left margin,
            // so rounding follows each edge's own cast. The height is checked the same way with
            // 0.13.
            assertEquals((int) ((x + 0.38) * main.viewWidth) - p.leftMargin, p.width);
            assertEquals((int) ((y + 0.13) * height) - p.topMargin, p.height);
        }
        // The first child is button 31, and its tag carries its database row; the English unit
        // gives the English name.
        assertEquals("Call us", ((Table_Button) layout.getChildAt(0).getTag()).getName());
    }

    @Test
    public void unitIsChosenByLanguageElseEnglishElseFirstElseNoUnitToast() {
        launchHome();
        Table_UnitDao units = DBManager.getInstance(RuntimeEnvironment.getApplication()).getUnitDao();
        // Unit 4 has the language "tw" but Simplified Chinese names. The test expects it to win
        // for Locale.CHINA over unit 1 and to store "cn" as the current unit language.
        Table_Unit simplified = new Table_Unit();
        simplified.setId(4L);
        simplified.setLanguage("tw");
        simplified.setTw_name("簡體中文");
        simplified.setJp_name("簡体中国語");
        simplified.setEn_name("Simplified Chinese");
        units.insert(simplified);
        // Each unitFor call clears the saved unit, so every new activity chooses again from the
        // locale alone.
        assertEquals(1L, unitFor(Locale.TAIWAN));
        assertEquals(2L, unitFor(Locale.JAPAN));
        assertEquals(3L, unitFor(Locale.FRANCE));
        assertEquals(4L, unitFor(Locale.CHINA));
        assertEquals("cn", Hawk.get("now_unit_lang"));
        // After the name changes to simplified characters, unit 4 is still the one chosen for
        // China.
        simplified.setTw_name("简体中文");
        units.update(simplified);
        assertEquals(4L, unitFor(Locale.CHINA));
        units.deleteByKey(4L);
        assertEquals(1L, unitFor(Locale.CHINA)); // no simplified unit: the tw one
        units.deleteByKey(2L);
        assertEquals(3L, unitFor(Locale.JAPAN)); // no jp unit: English
        units.deleteByKey(3L);
        assertEquals(1L, unitFor(Locale.JAPAN)); // no English either: the first
        // With no units left, the home screen draws no buttons and shows the no-unit toast. The
        // account icon still works.
        units.deleteAll();
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(0, empty.getActivityLayoutMain().getChildCount());
        assertEquals(empty.getString(R.string.Message_No_Unit), ShadowToast.getTextOfLatestToast());
        touchUp(empty.getMainTextAccount()); // a visitor can still log in
        assertNotNull(empty.getSupportFragmentManager().findFragmentByTag("login_dialog"));
    }

    @Test
    public void homeButtonsOpenByFunctionType() {
        MainActivity main = launchHome().get();
        // Ids 31 to 38 cover every function type in turn: dial, web page, store link, news,
        // archive, message service, image, and login-only.
        Intent call = tap(main, 31);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+886-2-1234-5678", call.getDataString());
        Intent web = tap(main, 32);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/", web.getStringExtra("url"));
        assertEquals("market://details?id=x.y", tap(main, 33).getDataString());
        Intent news = tap(main, 34);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("en", news.getStringExtra("lang"));
        Intent archive = tap(main, 35);
        assertEquals(ArchiveActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals(35L, archive.getLongExtra("button_id", 0));
        assertEquals(MessageServiceActivity.class.getName(), tap(main, 36).getComponent().getClassName());
        // tap returns null when no activity was started.
        assertNull(tap(main, 37)); // image
        assertNull(tap(main, 38)); // login-only, visitor
        // A visitor tapping the login-only button gets both the login dialog and the need-login
        // toast.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("login_dialog"));
        assertEquals(main.getString(R.string.Message_private_app_need_login), ShadowToast.getTextOfLatestToast());
        // User "2" is logged in, but the toast shows that this member has no permission for button
        // 38.
        Hawk.put("userid", "2");
        assertNull(tap(main, 38)); // login-only, member
        assertEquals(main.getString(R.string.Message_private_no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitIconOpensMenuWhereAnotherUnitIsShownInItsLanguage() {
        MainActivity main = launchHome().get();
        RecyclerView list = main.findViewById(R.id.list);
        // The unit list stays hidden until the unit icon is touched.
        assertFalse(list.isShown());
        touchUp(main.getMainTextUnit());
        assertTrue(list.isShown());
        TextView taiwan = (TextView) list.getChildAt(0);
        assertEquals("Taiwan Office", taiwan.getText().toString());
        int company = count("company");
        taiwan.performClick();
        // Lets the menu's close and the unit switch run before the checks.
        idle(300);
        assertFalse(list.isShown());
        assertEquals(Long.valueOf(1), main.currentUnit.getId());
        assertEquals("tw", Hawk.get("now_unit_lang"));
        // After the switch, the list and the buttons use the Taiwan unit's language, so the same
        // row now shows its tw name.
        assertEquals("台灣總公司", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("聯絡我們", ((Table_Button) main.getActivityLayoutMain().getChildAt(0).getTag()).getName());
        // Choosing a unit also sends a company request.
        waitFor(() -> count("company") > company);
    }

    @Test
    public void updateIconRunsTheGroupSyncAndRedraws() {
        Locale.setDefault(Locale.JAPAN);
        MainActivity main = launchHome().get();
        int groups = count("group");
        DBManager db = DBManager.getInstance(main);
        // With no buttons stored, only the sync can bring the eight buttons back.
        db.getButtonDao().deleteAll();
        // Kept so the wait can tell a redrawn first button from the old view.
        View oldButton = main.getActivityLayoutMain().getChildAt(0);
        Hawk.delete("current_unit_id"); // as after an offline first start: the sync shows the language's unit
        touchUp(main.getMainTextUpdate());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        // Waits until there are eight children again and the first is a new view object, which
        // means the layout was redrawn after the sync.
        waitFor(() -> main.getActivityLayoutMain().getChildCount() == 8
                && main.getActivityLayoutMain().getChildAt(0) != oldButton);
        // Exactly one group request came from the update icon.
        assertEquals(groups + 1, count("group"));
        // The sync stores 27 button rows, more than the eight drawn for one unit.
        assertEquals(27, db.getButtonDao().count());
        assertEquals("jp", main.currentUnit.getLanguage());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void companyCheckOnResumeOfHome() {
        ActivityController<MainActivity> controller = launchHome();
        MainActivity main = controller.get();
        server.appAllowable = false;
        // With appAllowable off, the resume shows the app-unused alert.
        AlertDialog disabled = resumeUntilAlert(controller);
        assertEquals(main.getString(R.string.Title_App_unused), title(disabled));
        server.appAllowable = true;
        server.updated = "2";
        AlertDialog mustUpdate = resumeUntilAlert(controller);
        // When an update is required, the dialog offers no way to dismiss it.
        assertEquals(View.GONE, mustUpdate.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        mustUpdate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page for this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(mustUpdate.isShowing()); // it stays until the app is updated
        server.updated = "0";
        server.update = 1;
        int groups = count("group");
        AlertDialog askUpdate = resumeUntilAlert(controller);
        assertEquals(main.getString(R.string.Title_ask_for_update), title(askUpdate));
        assertEquals(View.VISIBLE, askUpdate.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Switched back before the click, so resumes later in this test do not see an offered
        // update.
        server.update = 0;
        askUpdate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offered update runs one group sync; the wait then lets its progress dialog
        // close.
        waitFor(() -> count("group") == groups + 1);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
        server.force = 1;
        controller.pause().resume();
        // Waits for at least, not exactly, one more group request after the first sync.
        waitFor(() -> count("group") >= groups + 2); // the forced sync
        server.force = 0;
    }

    @Test
    public void companyCheckOnOtherScreenAsksForLoginOrSignsOutDisabledAccount() {
        launchHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("lang", "en").putExtra("name", "News");
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        server.isPublic = false;
        int company = count("company");
        // The company check runs again when the screen comes back from the background.
        news.pause().stop().restart().resume(); // back from the background (restart starts it)
        waitFor(() -> news.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // One company request came from the return.
        assertEquals(company + 1, count("company"));
        server.isPublic = true;
        Hawk.put("userid", "3"); // the disabled member
        news.pause().stop().restart().resume();
        // A disabled member is sent back to the home screen and signed out: the userid is reset to
        // "-1" and account_disable is set.
        waitFor(() -> shadowOf(news.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(news.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("-1", Hawk.get("userid"));
        assertTrue(Hawk.get("account_disable", false));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndFirstBackClosesAnAd() {
        ActivityController<MainActivity> controller = launchHome();
        MainActivity main = controller.get();
        Hawk.put("notification_ad", true);
        Hawk.put("notification_url", server.baseUrl() + "files/ad.png");
        // The ad flags are read on resume, so pause and resume make the screen show the ad.
        controller.pause().resume();
        View ad = main.advertisingDialog;
        assertNotNull(ad.getParent());
        main.onBackPressed();
        // The first back only removes the ad from its parent; no toast appears.
        assertNull(ad.getParent());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals(main.getString(R.string.Title_ask_for_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waits past the two-second window, so the next back counts as a first press again.
        sleep(2100);
        main.onBackPressed(); // too late: only the hint again
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Two presses inside the window finish the screen.
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    private static long unitFor(Locale locale) {
        // Only create runs, so the unit choice has to happen in onCreate for currentUnit to be
        // set.
        Locale.setDefault(locale);
        // Clearing the saved unit forces a choice by the locale.
        Hawk.delete("current_unit_id");
        return Robolectric.buildActivity(MainActivity.class).create().get().currentUnit.getId();
    }

    private static AlertDialog resumeUntilAlert(ActivityController<MainActivity> controller) {
        // The dialog showing before the resume is remembered, so an alert left from an earlier
        // step is not returned again.
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the title view of the AppCompat alert layout.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static int count(String path) {
        int n = 0;
        for (String request : server.requests) {
            // Counts only lines of the form "GET /api/gtgroup/<path>?". For example, "GET
            // /api/gtgroup/company?lang=en" counts for "company". The "?" right after the path
            // keeps one path from matching another that merely begins with it.
            n += request.startsWith("GET /api/gtgroup/" + path + "?") ? 1 : 0;
        }
        return n;
    }
}
