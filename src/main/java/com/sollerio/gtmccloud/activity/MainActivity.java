/*
 * Drives the home screen: it picks a unit from the local database, applies that unit's locale,
 * places the unit's buttons as image views at fractional screen positions, and fills a right-side
 * sliding drawer that lists all units and the member's login state. Most flows meet in
 * displayUnit, which showUnitView runs on the UI thread; it rebuilds the button area and the
 * drawer whenever a unit is chosen, an image download finishes or a refresh completes. Hawk keys
 * are shared state with other screens. Flags such as home_force, home_notification, file_force and
 * account_disable are read and cleared in onResume, while userid, now_unit, current_unit_id and
 * lang are written for others to read. Login, logout and refresh go through dialog fragments and
 * startGroupAPI, and server results reach the activity as EventBus events handled on the main
 * thread. Button taps are dispatched by each view's Table_Button tag to dialer, web, news, archive
 * or message screens, and the main actions are logged to analytics.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.glidepalette.GlidePalette;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.LogParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.databinding.ActivityMainBinding;
import com.sollerio.gtmccloud.dialog.HomeProgressDialogFragment;
import com.sollerio.gtmccloud.dialog.MyAlertDialog;
import com.sollerio.gtmccloud.event.HomeChangeUnitEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.fragment.LogoutPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.GlideTool;
import com.sollerio.gtmccloud.widget.NoDoubleClickListener;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurringView;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.sliding_rootNav.DrawerAdapter;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.hawk.Hawk;
import com.skydoves.elasticviews.ElasticAnimation;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the drawer adapter's enter callback, so taps on drawer rows come back to
 * onEnterCallBack.
 */
public class MainActivity extends BaseActivity implements DrawerAdapter.OnEnterCallBackListener {
    /**
     * Static flag that onCreate sets to true; it can be read without an instance.
     */
    public static boolean isAlive = false;
    /**
     * Screen size in pixels, captured at the end of onCreate. displayUnit scales button fractions
     * and tab sizes by these values, so they must be set before any unit is shown.
     */
    public int viewHeight, viewWidth;
    /**
     * Unit on display. It stays null until displayUnit first resolves one, which is why
     * showUpdateDialog and showLoginDialog check it.
     */
    public Table_Unit currentUnit;

    // glide 物件
    public GlideTool glideTool;

    SlidingRootNav slidingRootNav;
    ViewGroup mainMenuLayout;
    ImageView menuBackgroundImage;
    RecyclerView drawerList;
    DrawerAdapter drawerAdapter;
    ImageView memberIcon;
    TextView memberName, memberStatus, memberLogin;
    /**
     * All units in drawer-row order, reloaded by each displayUnit. onEnterCallBack indexes it with
     * position - 1.
     */
    List<Table_Unit> units;
    /**
     * Non-null while an update dialog built here is open. This stops showUpdateDialog from
     * stacking a second dialog, and either dialog button resets it to null.
     */
    AlertDialog.Builder updateDialogBuilder;

    ActivityMainBinding binding; // for data binding.

    /**
     * Saved positions of the three top tabs. When one is non-null, displayUnit reuses it instead
     * of the default row, so a moved tab keeps its place across unit changes.
     */
    RelativeLayout.LayoutParams updateLayoutParams = null, accountLayoutParams = null, unitLayoutParams = null;

    // 會員資訊
    private String userName, userEmail, userId, userRole, avatarUrl;
    /**
     * One of cn, tw, jp or en, set in onCreate from the device locale. It is used only to choose a
     * unit when no id is given.
     */
    private String appLanguage = "en";
    /**
     * Set true right after a drawer unit pick. The next drag start then keeps the menu layout
     * hidden, and drag end clears the flag.
     */
    boolean unitSwitching = false;

    // 建立刷新或切換單位事件
    public interface OnShowViewCallBackListener {
        void onShowViewCallBack();
    }

    /**
     * Notified at the end of each displayUnit that reaches the layout step.
     */
    private OnShowViewCallBackListener showViewCallBackListener;

    public interface OnUnitClickListener {
        void onUnitClick();
    }

    /**
     * Notified before the drawer closes and switches unit.
     */
    private OnUnitClickListener unitClickListener;

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /**
     * Notified before a home button that is not login-gated builds its intent.
     */
    private OnButtonClickListener buttonClickListener;

    // ### Back Press 變數設定
    long backPressTime = 0, lastBackPressTime = 0;

    /**
     * Shared by every clickable home button view. NoDoubleClickListener filters repeated taps,
     * then the view shrinks to 87% over 200 ms, and the action runs only when the animation
     * finishes.
     */
    public NoDoubleClickListener onButtonClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // 按鍵縮放效果
            new ElasticAnimation(v)
                    .setScaleX(0.87f)
                    .setScaleY(0.87f)
                    .setDuration(200)
                    .setOnFinishListener(() -> this.openButtonFunction(v))
                    .doAction();
        }

        // Reads the Table_Button that displayUnit stored as the view's tag and acts on its
        // function type.
        private void openButtonFunction(View v) {
            ImageView imageView = ((ImageView) v);
            // A view whose drawable has not loaded yet is ignored. mutate() gives this view its
            // own drawable state, so clearing its color filter does not touch other views using
            // the same image.
            if (imageView.getDrawable() != null && imageView.getDrawable().mutate() != null) {
                imageView.getDrawable().mutate().clearColorFilter();
            } else {
                return;
            }
            // 依據按鍵type 跳轉不同功能
            Table_Button tags = (Table_Button) v.getTag();
            String button_name = tags.getName();
            String button_type = tags.getFunction_type();

            // A button flagged by getIsLogin never runs its function here. A guest (userid still
            // -1) gets the login dialog plus a prompt, and a logged-in user gets the no-permission
            // message.
            if (tags.getIsLogin()) {
                if (Hawk.get("userid", "-1").equals("-1")) {
                    showLoginDialog("", "");
                    T.showShort(MainActivity.this, getText(R.string.Message_private_app_need_login)); // 私有類型 功能
                } else {
                    T.showShort(MainActivity.this, getText(R.string.Message_private_no_permission));
                }
            } else {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick();
                }

                // Every dispatched intent starts with the unit's language and the button name as
                // title extras.
                Intent intent = new Intent();
                // 將 lang 與 title put 進 intent
                intent.putExtra("lang", currentUnit.getLanguage());
                intent.putExtra("title", button_name);
                // Types other than these five do nothing beyond the listener call above. Buttons
                // of type image never get this click listener at all.
                switch (button_type) {
                    case "tel":
                        logButtonEvent(button_name, button_type);
                        intent.setAction(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        intent.setData(Uri.parse("tel:" + tags.getFunction_content()));
                        startActivity(intent);
                        break;
                    case "url":
                        logButtonEvent(button_name, button_type);
                        if (tags.getFunction_content() != null) {
                            // Play store links open through a market URI instead of the in-app web
                            // screen.
                            if (tags.getFunction_content().contains("https://play.google.com") && tags.getFunction_content().contains("?id")) {
                                String FunctionContent = tags.getFunction_content();
                                int i = FunctionContent.indexOf("?id");
                                String temp = FunctionContent.substring(i + 4, FunctionContent.length());
                                StringBuilder sb = new StringBuilder();
                                sb.append("market://details?id=");
                                sb.append(temp);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())));
                            } else {
                                intent.putExtra("url", tags.getFunction_content());
                                try {
                                    // The target activity is looked up by class name from
                                    // ActivityTag. If that class cannot be found, the stack trace
                                    // is printed and nothing opens.
                                    intent.setClass(MainActivity.this, Class.forName(ActivityTag.WebActivityName));
                                    startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A url button with null content shows an error toast instead of
                            // navigating.
                            Toasty.error(MainActivity.this, "url error", Toast.LENGTH_SHORT, true).show();
                        }
                        break;
                    case "news":
                        logButtonEvent(button_name, button_type);
                        intent.setClass(MainActivity.this, NewsActivity.class);
                        // The news screen gets the language again plus the button name under the
                        // key name.
                        intent.putExtra("lang", currentUnit.getLanguage());
                        intent.putExtra("name", button_name);
                        startActivity(intent);
                        break;
                    case "archive":
                        logButtonEvent(button_name, button_type);
                        // 把 button_id 與 userid 打包
                        intent.putExtra("button_id", tags.getButton_id());
                        // userId is the field that displayUnit and a successful login keep
                        // current; it is -1 for a guest.
                        intent.putExtra("userid", userId);
                        intent.putExtra("archive_title", button_name);
                        try {
                            intent.setClass(MainActivity.this, Class.forName(ActivityTag.ArchiveActivityName));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "thread":
                        logButtonEvent(button_name, button_type);
                        try {
                            intent.setClass(MainActivity.this, Class.forName(ActivityTag.MessageServiceActivityName));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets run in landscape unless the application's mobile mode is on; every other device
        // runs in portrait.
        if (StaticMethodPack.isPad(this) && !GtmcApplication.isMobileMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The binding must exist before initSlidingMenu, which attaches touch listeners to bound
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        isAlive = true;
        glideTool = new GlideTool();
        initSlidingMenu(savedInstanceState);

        // 推播與廣告通知
        if (getIntent().getExtras() != null) {
            // Extras come from a tapped notification. An ad notification only records its URL and
            // schedule id in Hawk. Home and update notifications finish this activity and start
            // the welcome activity instead.
            final Bundle bundle = getIntent().getExtras();
            String notyfy_type = bundle.getString("type");
            if ("ad".equals(notyfy_type)) {
                Hawk.put("notification_ad", true);
                Hawk.put("notification_url", bundle.getString("url"));
                Hawk.put("notification_id", bundle.getString("ad_schedule_id"));
            } else if ("home".equals(notyfy_type)) {
                finish();
                try {
                    startActivity(new Intent(this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if ("update".equals(notyfy_type)) {
                finish();
                try {
                    startActivity(new Intent(this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both flags are cleared on every create, so onResume does not act on values left from an
        // earlier run.
        Hawk.put("home_force", false);
        Hawk.put("home_notification", false);

        /**
         * 語系依據手機的語系與國別決定：
         * 國別為中国使用簡體中文，其他中文使用繁體中文，日文使用日文，其他語系使用英文
         */

        if (Locale.getDefault().getDisplayCountry().equals("中国")) {
            // getDisplayCountry is localized, so this matches only when the country name, rendered
            // in the default locale, is exactly that string, as with a mainland Chinese locale
            // shown in Chinese.
            appLanguage = "cn";
        } else if (Locale.getDefault().getLanguage().contains("zh")) {
            // Any other zh locale, for example a Taiwan or Hong Kong one, maps to tw.
            appLanguage = "tw";
        } else if (Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
            appLanguage = "jp";
        } else {
            appLanguage = "en";
        }

        // Only displayUnit reads these sizes, so capturing them after initSlidingMenu is enough.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewHeight = displayMetrics.heightPixels;
        viewWidth = displayMetrics.widthPixels;

    }

    /**
     * Builds the right-hand drawer around the activity content with a 200 px drag distance and the
     * content scaled to 90%. It then binds the drawer views and the top-tab touch listeners, and
     * loads the cached member fields from Hawk before the first refreshSlideMenu.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initSlidingMenu(Bundle savedInstanceState) {

        // Inflate SlidingMenu
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withDragDistance(200)
                .withRootViewScale(0.9f)
                .withRootViewElevation(0)
                .withRootViewYTranslation(0)
                .withGravity(SlideGravity.RIGHT)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_right_drawer)
                .addDragStateListener(new DragStateListener() {
                    @Override
                    public void onDragStart() {
                        // While a unit switch is in progress, the menu layout stays invisible for
                        // the drag; otherwise it is shown.
                        if (unitSwitching) {
                            mainMenuLayout.setVisibility(View.INVISIBLE);
                        } else {
                            mainMenuLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onDragEnd(boolean isMenuOpened) {
                        // Shows the menu only if the drag ended with it open, and always ends any
                        // unit switch so later drags show the menu again.
                        if (slidingRootNav.isMenuOpened()) {
                            mainMenuLayout.setVisibility(View.VISIBLE);
                        }
                        unitSwitching = false;
                    }
                })
                .inject();

        mainMenuLayout = findViewById(R.id.main_menu_layout);
        menuBackgroundImage = findViewById(R.id.menu_imageview_bg);
        BlurringView blurringView = findViewById(R.id.blurring_view);
        // The blur view renders from the menu background image, which displayUnit later loads with
        // the unit's background.
        blurringView.blurredView(menuBackgroundImage);
        drawerList = findViewById(R.id.list);
        memberIcon = findViewById(R.id.menu_member_icon);
        memberName = findViewById(R.id.menu_member_name);
        memberStatus = findViewById(R.id.menu_member_status);
        memberLogin = findViewById(R.id.menu_member_login);

        // Cached member details. userid uses "-1" as the guest marker, the same test used
        // throughout this class.
        userName = Hawk.get("name", null);
        userEmail = Hawk.get("email", null);
        userId = Hawk.get("userid", "-1");
        userRole = Hawk.get("role", null);
        avatarUrl = Hawk.get("file_url", null);

        // These are touch listeners, each acting only on ACTION_UP. The drawer's login text shares
        // the account tab's listener.
        binding.MainTextAccount.setOnTouchListener(accountTouchListener);
        binding.MainTextUpdate.setOnTouchListener(updateTouchListener);
        memberLogin.setOnTouchListener(accountTouchListener);
        // set reload sliding_menu
        refreshSlideMenu();
    }

    @Override
    protected void onResume() {
        // At most one flag is handled per resume, in this priority order, and each is cleared so
        // it fires once. home_force is also set by the HomeCompanyApiFinshEvent handler just
        // before it calls onResume.
        if (Hawk.get("home_force", false)) {
            // 檢查 強制刷新
            Hawk.put("home_force", false);
            refreshHome();
        } else if (Hawk.get("file_force", false)) {
            // 檔案強制更新
            Hawk.put("file_force", false);
            new MyAlertDialog(this, getString(R.string.Text_Archive_chage), getString(R.string.Text_Home_chage));
        } else if (Hawk.get("home_notification", false)) {
            // 檢查 通知更新
            Hawk.put("home_notification", false);
            showUpdateDialog();
        } else if (Hawk.get("account_disable", false)) {
            refreshHome();
            Hawk.put("account_disable", false);
            new MyAlertDialog(this, getString(R.string.Message_Update_Now), getString(R.string.Message_Login_Disable));
        }
        // Re-applies full-screen mode, which dialogs and other screens may have changed while
        // paused.
        setFullScreen();
        // 恢復 Glide 的請求
        Glide.with(getApplicationContext()).resumeRequests();
        super.onResume();
    }

    @Override
    public void onBackPressedSupport() {
        // An open ad dialog takes the back press first and is dropped.
        if (advertisingDialog != null) {
            advertisingDialog.Dismiss();
            advertisingDialog = null;
        } else {
            // 兩秒內再按一次才離開
            backPressTime = System.currentTimeMillis();
            // Exiting takes two presses within 2000 ms. For example, presses at 10000 and 11500 ms
            // differ by 1500, so the second one exits. A press at 13000 ms after one at 10000 ms
            // only shows the hint again and restarts the window.
            if (backPressTime - lastBackPressTime > 2 * 1000) {
                T.showShort(this, getResources().getString(R.string.Title_ask_for_again));
                lastBackPressTime = backPressTime;
            } else {
                super.onBackPressedSupport();
            }
        }
    }

    /**
     * Shows a unit without logging a unit-switch event. A null id lets displayUnit choose by
     * language.
     */
    public void showUnitView(Long unitID) {// 預設不紀錄firebase
        showUnitView(unitID, false);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void showUnitView(Long unitID, boolean isAddLog) {
        // runOnUiThread runs displayUnit at once when already on the UI thread and posts it
        // otherwise, so event handlers and parser callbacks can call this method from any thread.
        runOnUiThread(() -> displayUnit(unitID, isAddLog));
    }

    /**
     * Rebuilds the home screen for one unit in this order: clear the buttons, resolve the unit,
     * set the locale, rebuild the drawer list, load the background and tab images, place the
     * visible buttons, then publish the unit id to Hawk.
     */
    private void displayUnit(Long unitID, boolean isAddLog) {
        // Old buttons are removed first, so either early return below leaves the button area
        // empty.
        binding.activityLayoutMain.removeAllViews();
        Table_UnitDao unitDao = DBManager.getInstance(getApplicationContext()).getUnitDao();
        long units_count = unitDao.count();
        // With no units stored, a toast is shown and nothing else changes.
        if (units_count == 0) {
            Toast.makeText(getApplicationContext(), R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
            return;
        }
        Table_ButtonDao buttonDao = DBManager.getInstance(getApplicationContext()).getButtonDao();

        /**
         * 未指定單位時，依據語系選擇單位
         */
        if (null == unitID) {
            // Selection order with no id: a unit in appLanguage. Failing that, for cn, the tw
            // unit, replaced by a unit whose tw_name is one of the two simplified-Chinese
            // spellings if one exists. For the other languages, the en unit.
            if (unitDao.queryBuilder()
                    .where(Table_UnitDao.Properties.Language.eq(appLanguage)).list().size() > 0) {
                currentUnit = unitDao.queryBuilder()
                        .where(Table_UnitDao.Properties.Language.eq(appLanguage)).list().get(0);
            } else {
                if (appLanguage.equals("cn") || appLanguage.contains("zh")) {
                    if (unitDao.queryBuilder()
                            .where(Table_UnitDao.Properties.Language.eq("tw")).list().size() > 0) {
                        currentUnit = unitDao.queryBuilder()
                                .where(Table_UnitDao.Properties.Language.eq("tw")).list().get(0);
                    }
                    if (appLanguage.equals("cn")) {
                        if (unitDao.queryBuilder()
                                .where(Table_UnitDao.Properties.Tw_name.eq("简体中文")).list().size() > 0) {
                            currentUnit = unitDao.queryBuilder()
                                    .where(Table_UnitDao.Properties.Tw_name.like("简体中文")).list().get(0);
                        }
                        // Both spellings are checked in turn, so when both exist the second one
                        // wins.
                        if (unitDao.queryBuilder()
                                .where(Table_UnitDao.Properties.Tw_name.eq("簡體中文")).list().size() > 0) {
                            currentUnit = unitDao.queryBuilder()
                                    .where(Table_UnitDao.Properties.Tw_name.like("簡體中文")).list().get(0);
                        }
                    }
                } else {
                    if (unitDao.queryBuilder()
                            .where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0) {
                        currentUnit = unitDao.queryBuilder()
                                .where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);
                    }
                }
            }
        } else {
            // greenDAO's load returns null for an id that is not stored, and the fallbacks below
            // cover that case.
            currentUnit = unitDao.load(unitID);
        }
        // 找不到單位時改用英文單位
        if (null == currentUnit && !appLanguage.equals("en")) {
            if (unitDao.queryBuilder()
                    .where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0) {
                currentUnit = unitDao.queryBuilder()
                        .where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);
            }
        }
        // 如果找不到符合的單位, 就用第一個單位
        if (null == currentUnit) {
            // count() was checked above, so loadAll returns at least one row here.
            currentUnit = unitDao.loadAll().get(0);
        }
        // 如果還是空
        if (null == currentUnit) {
            Toast.makeText(getApplicationContext(), R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
            return;
        }

        // 抓所有單位,給選單顯示用
        units = unitDao.loadAll();
        int nowPosition = 0;
        ArrayList<String> menu_item = new ArrayList<>();
        String name = null;
        // Each unit's drawer label is its name in the current unit's language. nowPosition is
        // 1-based because onEnterCallBack accepts only positions from 1 and subtracts one; for
        // example, the current unit at index 2 gives nowPosition 3.
        for (int i = 0; i < units.size(); i++) {
            if (currentUnit.getLanguage().equals("tw")) {
                name = units.get(i).getTw_name();
            } else if (currentUnit.getLanguage().equals("jp")) {
                name = units.get(i).getJp_name();
            } else if (currentUnit.getLanguage().equals("en")) {
                name = units.get(i).getEn_name();
            }
            menu_item.add(name);
            if (units.get(i).getId() == currentUnit.getId()) {
                nowPosition = i + 1;
            }
        }
        // 紀錄單位切換事件
        if (isAddLog){
            Bundle bundle = new Bundle();
            bundle.putString("名稱", currentUnit.getTw_name());
            getmFirebaseAnalytics().logEvent("單位切換", bundle);
        }


        //   設定當前單位的語系
        Resources resources = getResources();// 獲得res資源對象
        Configuration config = resources.getConfiguration();// 獲得設置對象
        // 依單位名稱判斷簡體中文
        if (currentUnit.getTw_name().equals("简体中文") || currentUnit.getTw_name().equals("簡體中文")) {
            Hawk.put("now_unit_lang", "cn");
            config.locale = Locale.CHINA; // 簡體中文
        } else {
            switch (currentUnit.getLanguage()) {
                case "tw":
                    Hawk.put("now_unit_lang", "tw");
                    config.locale = Locale.TRADITIONAL_CHINESE;// 繁體中文
                    break;
                case "jp":
                    Hawk.put("now_unit_lang", "jp");
                    config.locale = Locale.JAPANESE;// 日語
                    break;
                default:
                    Hawk.put("now_unit_lang", "en");
                    config.locale = Locale.ENGLISH;// 英文語系
                    break;
            }
        }
        // After this, getString calls return text for the unit's locale, including the visitor and
        // login labels set below.
        resources.updateConfiguration(config, resources.getDisplayMetrics()); // 更新配置信息

        // The id is stored again as current_unit_id at the end, once layout is done. setShowView
        // reads that key back.
        Hawk.put("now_unit", currentUnit.getId());
        userId = Hawk.get("userid", "-1");
        // The login state and the 1-based position decide how DrawerAdapter draws its rows. Enter
        // taps come back to onEnterCallBack.
        boolean isLogin = !userId.equals("-1");
        // 產生 Drawer Adapter
        drawerAdapter = new DrawerAdapter(this, menu_item, isLogin, nowPosition);
        drawerAdapter.setEnterCallBackListener(this);
        drawerList.setNestedScrollingEnabled(false);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);
        // 去除ScrollView拉到頂部後繼續滑動的水波效果
        OverScrollDecoratorHelper.setUpOverScroll(drawerList, 0);
        // The unit tab opens the drawer and does not switch units by itself.
        binding.MainTextUnit.setOnTouchListener(unitTouchListener);

        // 單位開放顯示的按鈕所形成的list
        List<Table_Button> button_list = buttonDao.queryBuilder()
                .where(Table_ButtonDao.Properties.Unit_id.eq(currentUnit.getId()),
                        Table_ButtonDao.Properties.IsVisible.eq(true)).list();

        // 先清空背景
        binding.MainBackground.setImageDrawable(null);
        // The background image is decoded in ARGB_8888 with hardware bitmaps off, at most half the
        // screen in each dimension; a 1080x1920 screen loads it at up to 540x960. The same file
        // also feeds the blurred drawer background.
        if (currentUnit.getBackground_path() != null) {
            // 設定圖片樣式
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_ARGB_8888);
            options.disallowHardwareConfig();
            options.override(viewWidth / 2, viewHeight / 2);
            // The FileProvider authority is the package name. getUriForFile throws if the path is
            // outside the directories that provider exposes.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                    new File(currentUnit.getBackground_path()));
            // 取得圖片主色用
            if (!isFinishing()) {
                // The GlidePalette callback passes the image's palette to updateStatusBarMode, so
                // the status bar icons contrast with the background.
                Glide.with(getApplicationContext())
                        .load(uri)
                        .listener(GlidePalette.with(uri.toString())
                                .intoCallBack(this::updateStatusBarMode))
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.MainBackground);
                glideTool.Glide(this, menuBackgroundImage, uri, options);
            }
        }

        // Top margin shared by the three tabs. It is also subtracted from the usable height when
        // placing buttons.
        int OpenButtonY = UtilTool.getDP(this, 24);
        // 更新按鈕照片設定，不是強制條件時顯示一般照片
        if (Hawk.get("viewUpdate", false)) {
            if (currentUnit.getTool_update_active_file_path() != null) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                        new File(currentUnit.getTool_update_active_file_path()));
                glideTool.Glide(this, binding.MainTextUpdate, uri);
            } else {
                glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(true);
            }
        } else {
            if (currentUnit.getTool_update_file_path() != null) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                        new File(currentUnit.getTool_update_file_path()));
                glideTool.Glide(this, binding.MainTextUpdate, uri);
            } else {
                glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(false);
            }
        }
        // 恢復 更新頁籤位置
        if (updateLayoutParams != null) {
            binding.MainTextUpdate.setLayoutParams(updateLayoutParams);
        } else {
            RelativeLayout.LayoutParams OpenButtonRoleViewLayoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            OpenButtonRoleViewLayoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_account);
            OpenButtonRoleViewLayoutParams.topMargin = OpenButtonY;
            binding.MainTextUpdate.setLayoutParams(OpenButtonRoleViewLayoutParams);
        }
        // 設定會員狀態+登入登出模式 按鈕照片
        if (userId != null && !userId.equals("-1")) {
            if (currentUnit.getTool_member_logout_file_path() != null) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                        new File(currentUnit.getTool_member_logout_file_path()));
                glideTool.Glide(this, binding.MainTextAccount, uri);
            } else {
                glideTool.Glide(this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
            }
            memberLogin.setVisibility(View.INVISIBLE);
            memberStatus.setVisibility(View.VISIBLE);
            // 重整sliding Menu
            refreshSlideMenu();
        } else {
            if (currentUnit.getTool_member_file_path() != null) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                        new File(currentUnit.getTool_member_file_path()));
                glideTool.Glide(this, binding.MainTextAccount, uri);
            } else {
                glideTool.Glide(this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
            }
            memberLogin.setVisibility(View.VISIBLE);
            memberStatus.setVisibility(View.INVISIBLE);
            memberName.setText(getString(R.string.Message_Visitor));
            memberLogin.setText(getString(R.string.Text_Account_Login));
            glideTool.Glide(this, memberIcon, R.drawable.ic_user_avatar);
        }
        //      若有不為空值,即移動過位置,就會套用原先移動過的位置
        if (accountLayoutParams != null) {
            binding.MainTextAccount.setLayoutParams(accountLayoutParams);
        } else {
            RelativeLayout.LayoutParams OpenButtonRoleViewLayoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            OpenButtonRoleViewLayoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_unit);
            OpenButtonRoleViewLayoutParams.topMargin = OpenButtonY;
            binding.MainTextAccount.setLayoutParams(OpenButtonRoleViewLayoutParams);
        }
        // 設定單位群組言語按鈕照片
        if (currentUnit.getTool_group_file_path() != null) {
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                    new File(currentUnit.getTool_group_file_path()));
            glideTool.Glide(this, binding.MainTextUnit, uri);
        } else {
            glideTool.Glide(this, binding.MainTextUnit, R.drawable.ic_public_black_24dp);
        }
        //      若有不為空值，即移動過位置
        if (unitLayoutParams != null) {
            binding.MainTextUnit.setLayoutParams(unitLayoutParams);
        } else {
            RelativeLayout.LayoutParams OpenButtonLangViewLayoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
            OpenButtonLangViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            OpenButtonLangViewLayoutParams.topMargin = OpenButtonY;
            binding.MainTextUnit.setLayoutParams(OpenButtonLangViewLayoutParams);
        }

        // 按鈕設定照片
        if (!GtmcApplication.isCustomizedMainMode) {
            // Customized main mode skips button placement entirely, and only buttons with a
            // thumbnail become views.
            for (Table_Button button : button_list) {
                if (button.getThumbnail_path() != null) {
                    // 設定方格大小
                    int button_left = (int) (button.getOld_left_x() * viewWidth);
                    int button_right = (int) (button.getOld_right_x() * viewWidth);
                    int button_top = (int) (button.getOld_left_y() * viewHeight);
                    int button_bottom = (int) (button.getOld_right_y() * viewHeight);
                    // 無瀏海螢幕或 OPPO 瀏海螢幕時，高度扣除上方按鈕的偏移
                    if (!ImmersionBar.hasNotchScreen(this) || ImmersionBar
                            .hasNotchScreen(this) && Build.BRAND.equals("OPPO")) {
                        button_top = (int) (button.getOld_left_y() * (viewHeight - OpenButtonY));
                        button_bottom = (int) (button.getOld_right_y() * (viewHeight - OpenButtonY));
                    }
                    ImageView button_view = new ImageView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (button_right - button_left), (button_bottom - button_top));
                    layoutParams.leftMargin = button_left;
                    layoutParams.topMargin = button_top;
                    button_view.setLayoutParams(layoutParams);
                    // The view id is the button id narrowed to int.
                    button_view.setId(button.getButton_id().intValue());

                    // 設定按鈕照片
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                            new File(button.getThumbnail_path()));
                    glideTool.Glide(this, button_view, uri);
                    // openButtonFunction reads this tag to find the button's data.
                    button_view.setTag(button); // 把button info寫進圖片
                    if(!button.getFunction_type().equals("image")) {
                        // image 類型只顯示圖片，不可點擊
                        button_view.setOnClickListener(onButtonClick);
                    }

                    // 放進Main 的STACK
                    binding.activityLayoutMain.addView(button_view);
                }
            }
        }


        // 必要資訊提供
        Hawk.put("current_unit_id", currentUnit.getId());
        // These keys are written only for a fully laid-out unit.
        Hawk.put("lang", currentUnit.getLanguage());

        setFullScreen();
        // The loading indicator is closed and the listener notified only after the whole layout is
        // built.
        dismissLoading();
        if (showViewCallBackListener != null) {
            showViewCallBackListener.onShowViewCallBack();
        }
    }

    /**
     * Picks the status bar icon style from the background's dominant color. For example, rgb
     * 0xF0E0D0 splits into 240, 224 and 208, all above 200, so light mode is used. Any darker
     * channel, or no dominant swatch, gives dark mode.
     */
    private void updateStatusBarMode(Palette palette) {
        if (palette.getDominantSwatch() != null) {
            int rgb = palette.getDominantSwatch().getRgb();
            int red = (rgb & 0xff0000) >> 16;
            int green = (rgb & 0x00ff00) >> 8;
            int blue = (rgb & 0x0000ff);
            if (red > 200 && green > 200 && blue > 200) {
                StatusBarUtil.setLightMode(this);
            } else {
                StatusBarUtil.setDarkMode(this);
            }
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }

    /**
     * Called at the start of each handled button type with the button's name and function type.
     */
    private void logButtonEvent(final String name, final String type) {
        Bundle bundle = new Bundle();
        bundle.putString("名稱", name);
        bundle.putString("類型", type);
        getmFirebaseAnalytics().logEvent("主畫面按鈕", bundle);
    }

    @Override
    public void onEnterCallBack(int position, final int unitCount, final boolean isLogout) {
        if (isLogout) {
            showLogoutDialog();
        } else if (position > 0 && position <= unitCount) {
            if (unitClickListener != null) {
                unitClickListener.onUnitClick();
            }
            slidingRootNav.closeMenu();
            showUnitView(units.get(position - 1).getId(), true);
            // A HomeCompanyApiParser is constructed for this activity after the switch, and the
            // instance is not kept.
            new HomeCompanyApiParser(this);

            // Keeps the menu hidden during the closing drag; onDragEnd clears unitSwitching.
            unitSwitching = true;
            mainMenuLayout.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new HomeChangeUnitEvent());
        }
    }

    private void refreshHome() {
        // A plain refresh passes an empty type, while login and logout pass their own type.
        startGroupAPI("");
    }

    public void startGroupAPI(String type) {
        // Any existing progress_dialog fragment is removed in the same transaction, so only one
        // progress dialog exists. The dialog is built with the given type.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create & show DialogFragment
        HomeProgressDialogFragment progressDialogFragment = new HomeProgressDialogFragment(type);
        progressDialogFragment.setCancelable(true);
        progressDialogFragment.show(ft, "progress_dialog");

    }

    public void refreshSlideMenu() {
        // Each field is applied only when present, so a guest keeps the labels that displayUnit
        // set.
        if (userName != null) {
            memberName.setText(userName);
        }
        if (userRole != null) {  // 將角色名稱轉成目前語系的字串
            // Maps a stored role name to the localized member_status entry by index. For example,
            // userRole equal to the third entry shows role_change[2]. An unknown role leaves the
            // status text unchanged.
            String[] role_origin = {"系統管理者", "公司管理者", "單位管理者", "一般會員"};
            String[] role_change = getResources().getStringArray(R.array.member_status);
            for (int i = 0; i < role_origin.length; i++) {
                if (userRole.equals(role_origin[i])) {
                    memberStatus.setText(role_change[i]);
                }
            }
        }
        if (avatarUrl != null) {
            glideTool.Glide(this, memberIcon, avatarUrl);
        }
    }

    // 詢問是否更新主畫面的對話框
    private void showUpdateDialog() {
        // Returns without a dialog when no unit is shown yet. The builder guard makes repeated
        // calls show only one dialog until a button is pressed.
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (currentUnit == null) {
            return;
        }

        String title = getString(R.string.now_refresh);
        if (updateDialogBuilder == null) {
            updateDialogBuilder = new AlertDialog.Builder(this);
            updateDialogBuilder.setTitle(R.string.Title_ask_for_update);
            updateDialogBuilder.setMessage(R.string.Message_ask_for_update);
            updateDialogBuilder.setCancelable(false);

            updateDialogBuilder.setPositiveButton(title, this::onUpdateConfirm);
            updateDialogBuilder.setNegativeButton(R.string.cancel, this::onUpdateCancel);
            updateDialogBuilder.show();
            // 設定更新按鈕
            if (currentUnit.getTool_update_active_file_path() != null) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(),
                        new File(currentUnit.getTool_update_active_file_path()));
                glideTool.Glide(this, binding.MainTextUpdate, uri);
            } else {
                glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(true);
            }
            Hawk.put("viewUpdate", false);
            Hawk.put("home_notification", false);
            mNotifyManager.cancel(0);
        }
    }

    /**
     * Confirming runs the refresh. Both buttons reset the builder so a later call can open a new
     * dialog.
     */
    private void onUpdateConfirm(DialogInterface dialog, int which) {
        refreshHome();
        updateDialogBuilder = null;
    }

    private void onUpdateCancel(DialogInterface dialog, int which) {
        updateDialogBuilder = null;
    }

    private void showLoginDialog(String username, String password) {
        // login
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create & show DialogFragment
        // Before any unit is shown the dialog is in English, as for a unit of another language.
        LoginPage loginDialogFragment = new LoginPage(username, password, currentUnit == null ? "en" : currentUnit.getLanguage());
        loginDialogFragment.setCancelable(true);
        // Submitting calls login, and cancelling only restores full-screen mode.
        loginDialogFragment.setOnLoginSentListener(this::login);
        loginDialogFragment.setOnLoginCancelListener(this::setFullScreen);
        loginDialogFragment.show(ft, "login_dialog");
    }

    private void login(String username, String password) {
        // LoginParser reports back through the callback, which forwards the entered credentials
        // along with the result.
        new LoginParser(username, password)
                .setCallBackListener((state, token, email, name, id, file_url, role) -> onLoginResult(username, password, state, token, email, name, id, file_url, role));
    }

    private void onLoginResult(String username, String password, String state, String token, String email, String name, String id, String file_url, String role) {
        // On success, the member fields are updated in memory, the group API runs with type login,
        // and the login is recorded. Any failure state shows its message, reopens the filled-in
        // dialog and closes the loading indicator. States other than the three named ones are
        // treated as a connection problem.
        if (state.equals("isSuccess")) {

            Bundle bundle = new Bundle();
            bundle.putString("角色", role);
            bundle.putString("名稱", name);
            getmFirebaseAnalytics().logEvent("登入", bundle);

            userEmail = email;
            userName = name;
            userId = id;
            avatarUrl = file_url;
            userRole = role;
            startGroupAPI("login");
            // 紀錄登入狀態
            new LogParser("login", id);
        } else if (state.equals("password_error")) {
            Toasty.error(this, getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(username, password);
            dismissLoading();
        } else if (state.equals("account_disabled")) {
            Toasty.error(this, getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(username, password);
            dismissLoading();
        } else {
            Toasty.error(this, getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
            showLoginDialog(username, password);
            dismissLoading();
        }
        setFullScreen();
    }

    private void showLogoutDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("logout_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Falls back to the raw role when it matches none of the four names.
        String temp_role = userRole;
        String[] role_origin = {"系統管理者", "公司管理者", "單位管理者", "一般會員"};
        String[] role_change = getResources().getStringArray(R.array.member_status);
        for (int i = 0; i < role_origin.length; i++) {
            if (userRole.equals(role_origin[i])) {
                temp_role = role_change[i];
            }
        }
        // Create & show DialogFragment
        LogoutPage logoutDialogFragment = new LogoutPage(userName, userEmail, temp_role);
        logoutDialogFragment.setCancelable(true);
        // The role is captured when the dialog opens, and the logout analytics event records that
        // value.
        String current_status = userRole;
        logoutDialogFragment.setOnLogoutSentListener(() -> logoutUser(current_status));
        logoutDialogFragment.setOnLogoutCancelListener(this::setFullScreen);
        logoutDialogFragment.show(ft, "logout_dialog");
    }

    private void logoutUser(String user_role) {
        // Without a network connection, only a message is shown and the member stays logged in.
        if (StaticMethodPack.isNetworkConnecting(this)) {
            startGroupAPI("logout");
            new LogParser("logout", userId);
            Bundle bundle = new Bundle();
            bundle.putString("名稱", userName);
            bundle.putString("角色", user_role);
            getmFirebaseAnalytics().logEvent("登出", bundle);
        } else {
            T.showShort(this, getString(R.string.Message_please_connect_to_internet));
        }
        setFullScreen();
    }


    /**
     * When a home image download reports finished, the pending-update flags are cleared and the
     * current unit is redrawn through setShowView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeImageDownEvent event) {
        if (event.isFinsh) {
            Hawk.put("viewUpdate", false);
            Hawk.put("home_notification", false);
            setShowView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeCompanyApiFinshEvent event) {
        // Fields read from the server event: whether the app may be used, an updated code, and
        // update and force flags.
        boolean app_allowable = event.getApp_allowable();
        String updated = event.getUpdated();
        int update = event.getUpdate();
        int force = event.getForce();
        if (!app_allowable) {
            // App 不允許使用時顯示停用對話框
            runOnUiThread(this::showAppUnusedDialog);
        }

        // A required app update returns early, so no refresh or update prompt follows. The
        // unusable-app dialog above is still shown.
        if (updated.equals("2")) { // 2 為必須更新 App
            DialogFactory.openUpdateAppDialog(this);
            return;
        }
        if (force == 1) {
            // 強制刷新
            Hawk.put("home_force", true);
            // Calls onResume directly, so its home_force branch runs now instead of on the next
            // resume.
            onResume(); // 重啟
        } else if (update == 1) {
            showUpdateDialog();
        } else {
            // 尚有未完成的更新時，仍詢問是否更新
            if( Hawk.get("viewUpdate", false)){
                showUpdateDialog();
            }
        }
    }

    private void showAppUnusedDialog() {
        // The dialog has only a confirm button, which marks the app disabled and closes this
        // screen.
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.Title_App_unused).toString())
                .setPositiveButton(getString(R.string.okay), this::onDisableAppConfirmed)
                .show();
    }

    private void onDisableAppConfirmed(DialogInterface dialog, int id) {
        Hawk.put("app_disable", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the one-shot flags so they do not carry into the next launch of this screen.
        super.onDestroy();
        dismissLoading();
        Hawk.put("setting_check", false);
        Hawk.put("home_force", false);
        Hawk.put("home_notification", false);
        Hawk.put("app_disable", false);
    }


    /**
     * Redraws the stored current unit. The stored -1 default and an id no longer in the database
     * both become null, so displayUnit falls back to choosing by language.
     */
    public void setShowView() {
        Table_UnitDao unitDao = DBManager.getInstance(getApplicationContext()).getUnitDao();
        Long currentUnitId = Hawk.get("current_unit_id", Long.valueOf(-1));
        if (currentUnitId == -1) {
            currentUnitId = null;
        }
        if (currentUnitId != null) {
            if (unitDao.load(currentUnitId) == null) {
                currentUnitId = null;
            }
        }
        showUnitView(currentUnitId);
    }

    /**
     * These getters return the bound views themselves.
     */
    public RelativeLayout getActivityLayoutMain() {
        return binding.activityLayoutMain;
    }

    public ImageView getMainBackground() {
        return binding.MainBackground;
    }

    public ImageView getMainTextUpdate() {
        return binding.MainTextUpdate;
    }

    public ImageView getMainTextAccount() {
        return binding.MainTextAccount;
    }

    public ImageView getMainTextUnit() {
        return binding.MainTextUnit;
    }

    /**
     * Stored params take effect at the next displayUnit, not immediately.
     */
    public void setTextUpdateLayout(RelativeLayout.LayoutParams layoutParams) {
        updateLayoutParams = layoutParams;
    }

    public void setTextAccountLayout(RelativeLayout.LayoutParams layoutParams) {
        accountLayoutParams = layoutParams;
    }

    public void setTextUnitLayout(RelativeLayout.LayoutParams layoutParams) {
        unitLayoutParams = layoutParams;
    }

    /**
     * The listener is called at the end of each displayUnit that reaches the layout step.
     */
    public void setShowViewCallBackListener(OnShowViewCallBackListener listener) {
        showViewCallBackListener = listener;
    }

    /**
     * The listener is called on a drawer unit pick, before the menu closes.
     */
    public void setUnitClickkListener(OnUnitClickListener listener) {
        unitClickListener = listener;
    }

    /**
     * The listener is called on a home button tap that is not login-gated.
     */
    public void setButtonClickkListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    // OnTouch 事件 1.手動重新整理
   private View.OnTouchListener updateTouchListener = new View.OnTouchListener() {
       @SuppressLint({"ApplySharedPref", "ClickableViewAccessibility"})
       @Override
       public boolean onTouch(View view, MotionEvent motionEvent) {
           // Consumes every touch by returning true and acts only on ACTION_UP, so one refresh
           // fires per finger lift. The refresh is also logged to analytics.
           switch (motionEvent.getAction()) {
               case MotionEvent.ACTION_UP: // 如果是 ACTION_UP 觸發 click
                   refreshHome(); // 手動重新整理
                   Bundle bundle = new Bundle();
                   bundle.putString("名稱", "主畫面更新");
                   getmFirebaseAnalytics().logEvent("主畫面更新", bundle);
                   break;
               default:
                   break;
           }
           return true;
       }
   };

    // OnTouch 事件 2.帳號設定與登入登出
    private View.OnTouchListener accountTouchListener = new View.OnTouchListener() {
        @SuppressLint({"ApplySharedPref", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP: // 如果是 ACTION_UP 觸發 click
                    // Guest status is read from the userId field that displayUnit and login keep
                    // current.
                    if (userId.equals("-1")) {
                        showLoginDialog("", "");
                    } else {
                        showLogoutDialog();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    // OnTouch 事件 3.單位切換與 Sliding Menu 內容改變
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener unitTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP: // 如果是 ACTION_UP 觸發 click
                    // Opening the drawer shows the unit list that displayUnit built.
                    slidingRootNav.openMenu();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

}
