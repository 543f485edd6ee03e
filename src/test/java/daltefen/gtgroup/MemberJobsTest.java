/*
 * Tests logging in and out through the home screen's account icon, the register and privacy pages
 * reached from the login dialogs, and a pushed advertisement. tapAccount touches the icon, and
 * dialog then waits for a dialog fragment under a tag. A test passes the instance it already holds
 * as old, so a dialog that reopens as a new object can be told apart from the one it replaced.
 * submit fills in the login fields, presses OK, and hands back the same page for use as old.
 * Assertions read the Hawk store, toasts, the side menu, and the fake server's requests, logs and
 * ad receipts.
 */
package daltefen.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.dialog.AdvertisingDialog;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseMessagingService;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.fragment.LogoutPage;
import com.sollerio.gtmccloud.fragment.RemindRegisterPage;
import com.sollerio.gtmccloud.widget.ActivityTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import daltefen.gtgroup.Activity.MainActivity;
import daltefen.gtgroup.Activity.WebActivity;

/** Jobs 7 log in, 8 log out, 9 register, 19 advertisement. */
public class MemberJobsTest extends AppTestBase {

    /** Taps the home screen's account icon (its touch listener acts on ACTION_UP). */
    private static <T extends DialogFragment> T tapAccount(MainActivity main, String tag, Object old) {
        touchUp(main.getMainTextAccount());
        return dialog(main, tag, old);
    }

    /** Waits for a dialog fragment under tag, other than old, with its view. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(MainActivity main, String tag, Object old) {
        waitFor(() -> {
            DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            // The view must exist before callers look up fields in it. old is compared by
            // identity, so only a new instance under the same tag ends the wait.
            return f != null && f != old && f.getView() != null;
        });
        // The cast is unchecked. A fragment of another type under the tag only fails at the
        // caller's assignment, with a ClassCastException.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static LoginPage submit(LoginPage page, String account, String password) {
        View v = page.getView();
        ((TextView) v.findViewById(R.id.Login_Account)).setText(account);
        ((TextView) v.findViewById(R.id.Login_Password)).setText(password);
        v.findViewById(R.id.Login_ok).performClick();
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void memberLogsInFromTheAccountIcon() {
        MainActivity main = launchHome().get();
        submit(tapAccount(main, "login_dialog", null), "member", "1234");
        // Waits for the login group request with the new user id, for the progress dialog to
        // close, and for the server to receive a log entry.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("group?type=login&user_id=2"))
                && main.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null
                && !server.logs.isEmpty());
        assertEquals("2", Hawk.get("userid"));
        assertEquals("Member User", Hawk.get("name"));
        assertEquals("member@example.com", Hawk.get("email"));
        assertEquals("一般會員", Hawk.get("role"));
        assertEquals("token-member", Hawk.get("token"));
        // The avatar path is stored as a full URL on the test server.
        assertEquals(server.baseUrl() + "files/avatar_2.png", Hawk.get("file_url"));
        assertEquals("login", server.logs.get(0).get("action"));
        assertEquals("2", server.logs.get(0).get("user_id"));
        // The home screen now shows the member in the side menu.
        assertEquals("Member User", text(main.getWindow().getDecorView(), R.id.menu_member_name));
        // The stored role is shown as "Member" in the side menu.
        assertEquals("Member", text(main.getWindow().getDecorView(), R.id.menu_member_status));
    }

    @Test
    public void failedLoginsToastAndReopenTheDialogWithTheEntries() throws Exception {
        MainActivity main = launchHome().get();
        LoginPage page = submit(tapAccount(main, "login_dialog", null), "member", "wrong");
        // A failed login reopens the dialog as a new instance that keeps what was typed.
        LoginPage again = dialog(main, "login_dialog", page);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("member", text(again.getView(), R.id.Login_Account));
        assertEquals("wrong", text(again.getView(), R.id.Login_Password));

        again = dialog(main, "login_dialog", submit(again, "disabled", "1234"));
        assertEquals("This account has been disabled", ShadowToast.getTextOfLatestToast());

        // The base URL points to DEAD from here on, so the next login cannot reach the server.
        GtmcApplication.baseurl = DEAD;
        again = dialog(main, "login_dialog", submit(again, "member", "1234"));
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
        // The default "-1" is returned, so no userid was stored; no log was sent either.
        assertEquals("-1", Hawk.get("userid", "-1"));
        assertTrue(server.logs.isEmpty());
    }

    @Test
    public void memberLogsOutOnlyWhenOnline() {
        // Seeded before launch, so the home screen starts with a member and the account icon opens
        // the logout dialog.
        Hawk.put("userid", "2");
        Hawk.put("name", "Member User");
        Hawk.put("email", "member@example.com");
        Hawk.put("role", "一般會員");
        MainActivity main = launchHome().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be put back after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();

        LogoutPage page = tapAccount(main, "logout_dialog", null);
        assertEquals("Member User", text(page.getView(), R.id.Logout_item1));
        assertEquals("member@example.com", text(page.getView(), R.id.Logout_item2));
        assertEquals("Member", text(page.getView(), R.id.Logout_item3));
        // With no active network, logout is refused with a toast and the member stays logged in.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.getView().findViewById(R.id.Logout_ok).performClick();
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Hawk.get("userid"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // page is passed as old, so the wait only accepts a newly shown logout dialog.
        page = tapAccount(main, "logout_dialog", page);
        page.getView().findViewById(R.id.Logout_ok).performClick();
        waitFor(() -> "-1".equals(Hawk.get("userid")) && !server.logs.isEmpty());
        // The group request carries user_id=-1, so the userid is cleared before the request is
        // sent. The log still records "2".
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("group?type=logout&user_id=-1")));
        assertEquals("logout", server.logs.get(0).get("action"));
        assertEquals("2", server.logs.get(0).get("user_id"));
        assertNull(Hawk.get("name"));
        assertEquals(main.getString(R.string.Message_Visitor), text(main.getWindow().getDecorView(), R.id.menu_member_name));
        // Once logged out, the account icon opens the login dialog instead.
        assertTrue(tapAccount(main, "login_dialog", null) instanceof LoginPage);
    }

    @Test
    public void loginAndLogoutDialogsComeBackWhenTheScreenIsRecreated() {
        Hawk.put("userid", "2");
        Hawk.put("role", "一般會員");
        ActivityController<MainActivity> screen = launchHome();
        tapAccount(screen.get(), "logout_dialog", null);
        // The fragment manager restores the open logout dialog after the activity is recreated.
        screen.recreate();
        assertTrue(dialog(screen.get(), "logout_dialog", null) instanceof LogoutPage);
        Hawk.put("userid", "-1");
        // Recreated after the userid change, so the icon now opens the login dialog.
        screen.recreate();
        tapAccount(screen.get(), "login_dialog", null);
        screen.recreate();
        assertTrue(dialog(screen.get(), "login_dialog", null) instanceof LoginPage);
    }

    @Test
    public void registerAndPrivacyPagesOpenFromTheLoginDialogs() {
        // The register pages sit under the site root, not under "/api/".
        String site = server.baseUrl().replace("/api/", "/");
        Locale.setDefault(Locale.TAIWAN);
        ActivityController<MainActivity> screen = launchHome();
        MainActivity main = screen.get();
        // These are static fields, so they are set for this test only and cleared in finally, or
        // they would carry into other tests.
        ActivityTag.company = "daltefen";
        ActivityTag.appname = "gtgroup";
        try {
            View login = tapAccount(main, "login_dialog", null).getView();
            assertEquals(View.VISIBLE, login.findViewById(R.id.Login_private_policy).getVisibility());
            login.findViewById(R.id.Login_register).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("register", web.getStringExtra("type"));
            // The default locale is TAIWAN, so the register URL uses the "tw" path.
            assertEquals(site + "tw/register", web.getStringExtra("url"));
            WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
            assertEquals(site + "tw/register", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            login.findViewById(R.id.Login_private_policy).performClick();
            assertEquals(PrivatePolicyActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ActivityTag.company = "";
            ActivityTag.appname = "";
        }

        // The public dialog: a caller shows it; "jp" falls back to the English page.
        RemindRegisterPage remind = new RemindRegisterPage("member", "1234", "jp");
        // This dialog uses the platform fragment manager, not the support one, so the check after
        // recreate looks there too.
        remind.show(main.getFragmentManager(), "remind");
        waitFor(() -> remind.getView() != null);
        assertEquals("member", text(remind.getView(), R.id.Login_Account));
        assertEquals("1234", text(remind.getView(), R.id.Login_Password));
        remind.getView().findViewById(R.id.Login_register).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("register", web.getStringExtra("type"));
        assertEquals(site + "en/register", web.getStringExtra("url"));
        screen.recreate();
        // After recreate, the platform fragment manager restores it under the same tag.
        assertTrue(screen.get().getFragmentManager().findFragmentByTag("remind") instanceof RemindRegisterPage);
    }

    @Test
    public void pushedAdOpensOnTheHomeScreenAndSendsTheReceipt() {
        ActivityController<MainActivity> screen = launchHome();
        MainActivity main = screen.get();
        String url = server.baseUrl() + "files/ad.html";
        Map<String, String> data = new HashMap<>();
        data.put("type", "ad");
        data.put("url", url);
        data.put("ad_schedule_id", "77");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The push arrives while the home screen is resumed.
        service.onMessageReceived(new RemoteMessage("Sale", "New catalog", data));
        // Runs the work the push posted to the main thread, which attaches the ad to the window.
        shadowOf(main.getMainLooper()).idle();

        AdvertisingDialog ad = main.advertisingDialog;
        assertNotNull(ad);
        assertSame(main.getWindow().getDecorView(), ad.getParent());
        assertEquals(url, shadowOf(ad.webview).getLastLoadedUrl());
        waitFor(() -> !server.adsReads.isEmpty());
        // The receipt is sent as a visitor with the schedule id from the push.
        assertEquals("-1", server.adsReads.get(0).get("user_id"));
        assertEquals("77", server.adsReads.get(0).get("ad_schedule_id"));

        ad.sharebutton.performClick();
        // Sharing starts a chooser; the real share intent is inside it as EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        ad.endbutton.performClick();
        assertNull(ad.getParent());
        // Closing the ad detaches it and clears the screen's field.
        assertNull(main.advertisingDialog);

        // Pushed while the screen is in the background: it opens when the screen comes back.
        screen.pause().stop();
        service.onMessageReceived(new RemoteMessage("Sale", "New catalog", data));
        // While the screen is stopped, the ad is not shown.
        assertNull(main.advertisingDialog);
        screen.restart().resume();
        // Coming back shows it; a second receipt follows.
        assertSame(main.getWindow().getDecorView(), main.advertisingDialog.getParent());
        waitFor(() -> server.adsReads.size() == 2);
    }
}
