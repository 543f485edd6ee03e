/*
 * Shared base for the app's activities, using Hawk keys as state shared across activities and
 * runs. It listens on the default EventBus only between onStart and onStop. On each resume it
 * shows any pending ad and sends the user back to the main activity when home_force is set. It
 * also asks HomeCompanyApiParser for company settings, whose result comes back as a
 * HomeCompanyApiFinshEvent. The handler for that event applies its rules in a fixed order: app
 * disabled, update required, account disabled, login required, forced return home, optional
 * update. Login failures reopen the login dialog, and a successful login re-posts the original
 * event.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.AdsReadedParser;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.dialog.AdvertisingDialog;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeUpdateEvent;
import com.sollerio.gtmccloud.event.PushAdEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.CircleProgressDialog;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SupportActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    public EventBus eventBus;
    /**
     * Holds at most one ad dialog: openAD dismisses any current one before creating a new one, and
     * onAdEndClicked clears it.
     */
    public AdvertisingDialog advertisingDialog;
    private CircleProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        eventBus = EventBus.getDefault();

        ImmersionBar.with(this).init();
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop keeps the pairing balanced, because
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // Marks this class as having gone to the background, under a key such as
        // "MainActivity_onStop", so the next onResume knows to refresh company settings.
        Hawk.put(getClass()
                .getSimpleName() + "_onStop", true);
        super.onStop();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onDestroy() {
        // Removing the key on destroy stops a later instance of the same class from treating its
        // first resume as a return from the background.
        Hawk.delete(getClass()
                .getSimpleName() + "_onStop");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // openAD does nothing unless the "notification_ad" flag is set, so most resumes pass
        // straight through.
        openAD(Hawk.get("notification_url", ""), Hawk.get("notification_id", "-1"));
        try {
            // Class.forName on the stored main-activity name can throw; the failure is only
            // printed, and the resume carries on.
            restartMainIfForced();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Refresh the company settings after returning from the background, and always on the main screen
        if (Hawk.get(getClass()
                .getSimpleName() + "_onStop", false)) {
            new HomeCompanyApiParser(BaseActivity.this);
            // Clearing the flag means a resume that had no stop before it does not refresh again;
            // MainActivity still refreshes on every resume through the else branch.
            Hawk.put(getClass()
                    .getSimpleName() + "_onStop", false);
        } else if (getClass().getSimpleName()
                .equals("MainActivity")) {
            new HomeCompanyApiParser(BaseActivity.this);
        }

        // Once onDisableAppConfirmed has stored this flag, every activity built on this class
        // finishes itself when it resumes. Nothing in this class clears it.
        if (Hawk.get("app_disable", false)) {
            finish();
        }

        // super.onResume still runs even after finish() was requested above.
        super.onResume();
    }

    public void setFullScreen() {
    }


    public void openAD (String url, String id) {
        // Works as a one-shot flag: it is reset below, so the same ad is shown on one resume only.
        if (Hawk.get("notification_ad", false)) {
            if (advertisingDialog != null) {
                advertisingDialog.Dismiss();
                advertisingDialog = null;
            }
            if (advertisingDialog == null) {
                advertisingDialog = new AdvertisingDialog(BaseActivity.this, url);
                advertisingDialog.Show();
                advertisingDialog.endbutton.setOnClickListener(BaseActivity.this::onAdEndClicked);
            }
            // Cleared whether or not a dialog was built, so a later onResume will not show the ad
            // again.
            Hawk.put("notification_ad", false);
            if (id != null)
                new AdsReadedParser(Hawk.get("userid", "-1"), Hawk.get("notification_id", "-1"));
        }
    }

    private void onAdEndClicked(View view) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under that fixed id together with the dialog.
        nm.cancel(2);
        advertisingDialog.Dismiss();
        advertisingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeCompanyApiFinshEvent event) throws ClassNotFoundException {
        final boolean app_public = event.getPublicX();
        final boolean app_allowable = event.getApp_allowable();
        final String updated = event.getUpdated();
        final int user_status = event.getUser_status();
        final int force = event.getForce();
        final int need_update = event.getUpdate();

        if (!app_allowable) {
            runOnUiThread(() -> {
                showAppUnusedDialog();
            });
        }
        // An updated value of "2" opens the update dialog and skips every later check, including
        // login and force.
        if (updated.equals("2")) {
            DialogFactory.openUpdateAppDialog(BaseActivity.this);
            return;
        }
        // "-1" stands for no signed-in user. A disabled account (status 0) is signed out and sent
        // to the main activity.
        if (!Hawk.get("userid", "-1").equals("-1")) {
            if (user_status == 0) {
                Hawk.put("account_disable", true);
                Hawk.put("userid", "-1");
                startActivity(new Intent(getApplicationContext(), Class.forName(ActivityTag.MainActivityName))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        if (!app_public && Hawk.get("userid", "-1").equals("-1")) {
            showLoginDialog(event);
            return;
        }

        if (force == 1) {
            // The flag stays set after this call; restartMainIfForced reads it on every resume and
            // on each ForceUpdateEvent.
            Hawk.put("home_force", true);
            if (getClass().getSimpleName()
                    .equals("MainActivity")) {
                onResume();
            } else {
                // NEW_TASK with CLEAR_TOP brings the main activity forward over the activities
                // above it, and finish() removes this one.
                startActivity(new Intent(BaseActivity.this, Class.forName(ActivityTag.MainActivityName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else if (need_update == 1) {
            // Only reached when force is not 1, so a forced return home takes priority over the
            // optional update notice.
            Hawk.put("viewUpdate", true);
        }
    }

    private void showAppUnusedDialog() {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(getText(R.string.Title_App_unused)
                        .toString())
                .setPositiveButton(getString(R.string.okay), (dialog, which) -> onDisableAppConfirmed(dialog, which))
                .show();
    }


    private void onDisableAppConfirmed(DialogInterface dialog, int which) {
        // Stored before finishing so that onResume of every later activity also finishes it.
        Hawk.put("app_disable", true);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushAdEvent event) {
        // The event's message is passed as the ad URL and its id as the notification id.
        openAD(event.getMessage(), event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForceUpdateEvent event) throws ClassNotFoundException {
        // Re-runs the same home_force check that onResume performs, without waiting for a resume.
        restartMainIfForced();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeUpdateEvent event) {
        // Only the main activity reacts, by re-running its resume steps: ad check, force check and
        // settings refresh.
        if (getClass().getSimpleName()
                .equals("MainActivity")) {
            onResume();
        }
    }

    /**
     * Moves the user to the main activity whenever the stored home_force flag is true, by starting
     * it and finishing this activity. It throws ClassNotFoundException when the stored
     * main-activity class name does not resolve.
     */
    private void restartMainIfForced() throws ClassNotFoundException {
        if (Hawk.get("home_force", false)) {
            if (getClass().getSimpleName()
                    .equals("MainActivity")) {
                onResume();
            } else {
                Intent intent = new Intent(this, Class.forName(ActivityTag.MainActivityName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    private void showLoginDialog(HomeCompanyApiFinshEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager()
                .findFragmentByTag("dialog");
        // Removing any existing "dialog" fragment in the same transaction keeps a single login
        // dialog on screen when this is called again after a failed login.
        if (prev != null) {
            ft.remove(prev);
        }
        String language = Locale.getDefault()
                .getLanguage();
        // Any language code containing "zh" becomes "tw"; every other code becomes "en".
        language = language.contains("zh") ? "tw" : "en";
        LoginPage loginpage = new LoginPage(language);
        // Not cancelable, so the user cannot dismiss the dialog without submitting credentials.
        loginpage.setCancelable(false);
        // The original settings event is carried through the callback so that a successful login
        // can re-post it.
        loginpage.setOnLoginSentListener((employee_id, password) -> onLoginSubmitted(event, employee_id, password));
        loginpage.show(ft, "dialog");
    }

    private void onLoginSubmitted(HomeCompanyApiFinshEvent event, String employee_id, String password) {
        new LoginParser(employee_id, password).setCallBackListener((isSuccess, user_id, name, thumbnail, role, company, team) -> onLoginResult(event, isSuccess, user_id, name, thumbnail, role, company, team));
    }

    private void onLoginResult(HomeCompanyApiFinshEvent event, String isSuccess, String user_id, String name, String thumbnail, String role, String company, String team) {
        if (isSuccess.equals("isSuccess")) {
            // Re-posting the same event runs the settings handler again from its first check.
            EventBus.getDefault().post(event);
        } else if (isSuccess.equals("password_error")) {
            Toasty.error(BaseActivity.this, getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true)
                    .show();
            // A wrong password or a disabled account reopens the login dialog. Any other result
            // only shows the connection toast and does not call showLoginDialog.
            showLoginDialog(event);
        } else if (isSuccess.equals("account_disabled")) {
            Toasty.error(BaseActivity.this, getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true)
                    .show();
            showLoginDialog(event);
        } else {
            Toasty.error(BaseActivity.this, getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true)
                    .show();
        }
    }

    public void showLoading() {
        // Dismissing first keeps at most one loading dialog tracked in progressDialog.
        dismissLoading();
        progressDialog = CircleProgressDialog.showDialog(getSupportFragmentManager());
    }

    public void dismissLoading() {
        // Safe to call before showLoading; progressDialog is not cleared afterwards, so the same
        // dialog may be dismissed more than once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }
}
