/*
 * onCreate starts a worker thread that fetches the group JSON, parses it and downloads images
 * inside store, then hands the result to the main thread. finish clears the member keys only after
 * a successful logout sync and shows a toast when the sync failed. It then closes the dialog if it
 * is still attached and posts the event in both cases. The dialog's only view is a ProgressBar,
 * and everything runs on the application context.
 */
package com.sollerio.gtmccloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.widget.Connecter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home sync: fetches the units and buttons for type "", "login" or "logout" (GET group),
 * downloads their images into the app's files, replaces the unit and button tables, then posts
 * HomeImageDownEvent (isFinsh false without an answer) and closes. A logout fetches the visitor's
 * data and, once it is stored, forgets the member.
 */
public class HomeProgressDialogFragment extends DialogFragment {
    /**
     * The framework rebuilds the fragment through this constructor, and the type comes back from
     * the saved arguments.
     */
    public HomeProgressDialogFragment() {
    }

    public HomeProgressDialogFragment(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key fall back to "", which requests the default group.
        String type = getArguments() == null ? "" : getArguments().getString("type", "");
        // The application context is kept instead of the activity's, so work that finishes after
        // the dialog closes still has a valid context.
        Context context = requireContext().getApplicationContext();
        // A fragment recreated while a sync runs calls onCreate again and starts a second sync.
        new Thread(() -> sync(context, type)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }

    private void sync(Context context, String type) {
        boolean logout = type.equals("logout");
        // A logout asks with "-1", giving "group?type=logout&user_id=-1", so the visitor's data is
        // fetched while the member keys remain in Hawk until finish.
        String userId = logout ? "-1" : Hawk.get("userid", "-1");
        String json = Connecter.getInstance().get("group?type=" + type + "&user_id=" + userId);
        boolean stored = false;
        // A null answer or any JSONException leaves stored false. Parsing ends before the
        // transaction, so the tables keep their old rows.
        if (json != null) {
            try {
                store(context, new JSONObject(json).getJSONArray("units"));
                stored = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean done = stored;
        new Handler(Looper.getMainLooper()).post(() -> finish(context, done, logout));
    }

    private void store(Context context, JSONArray unitArray) throws JSONException {
        List<Table_Unit> units = new ArrayList<>();
        List<Table_Button> buttons = new ArrayList<>();
        Map<String, String> fetched = new HashMap<>();
        for (int i = 0; i < unitArray.length(); i++) {
            JSONObject u = unitArray.getJSONObject(i);
            Table_Unit unit = new Table_Unit();
            // Fields read with get (id, language, buttons, function_type, coordinates) are
            // required, and a missing one aborts the whole sync. Fields read with opt fall back to
            // "" or false, except is_visible, which defaults to true.
            unit.setId(u.getLong("id"));
            unit.setLanguage(u.getString("language"));
            unit.setTw_name(u.optString("tw_name"));
            unit.setJp_name(u.optString("jp_name"));
            unit.setEn_name(u.optString("en_name"));
            // optString gives "" for a missing key, and download turns that into a null path.
            unit.setBackground_path(download(context, fetched, u.optString("background_url")));
            unit.setTool_update_file_path(download(context, fetched, u.optString("tool_update_url")));
            unit.setTool_update_active_file_path(download(context, fetched, u.optString("tool_update_active_url")));
            unit.setTool_member_file_path(download(context, fetched, u.optString("tool_member_url")));
            unit.setTool_member_logout_file_path(download(context, fetched, u.optString("tool_member_logout_url")));
            unit.setTool_group_file_path(download(context, fetched, u.optString("tool_group_url")));
            units.add(unit);
            JSONArray buttonArray = u.getJSONArray("buttons");
            for (int j = 0; j < buttonArray.length(); j++) {
                JSONObject b = buttonArray.getJSONObject(j);
                Table_Button button = new Table_Button();
                // Buttons are nested in their unit's JSON, so each one takes that unit's id.
                button.setUnit_id(unit.getId());
                button.setButton_id(b.getLong("button_id"));
                button.setName(b.optString("name"));
                button.setFunction_type(b.getString("function_type"));
                button.setFunction_content(b.optString("function_content"));
                button.setIsLogin(b.optBoolean("is_login"));
                button.setIsVisible(b.optBoolean("is_visible", true));
                button.setThumbnail_path(download(context, fetched, b.optString("thumbnail_url")));
                button.setOld_left_x(b.getDouble("left_x"));
                button.setOld_right_x(b.getDouble("right_x"));
                button.setOld_left_y(b.getDouble("left_y"));
                button.setOld_right_y(b.getDouble("right_y"));
                buttons.add(button);
            }
        }
        DBManager db = DBManager.getInstance(context);
        // One transaction: two syncs at once (a forced refresh while one runs) must not interleave
        // their delete and insert (duplicate ids), nor the home screen read the emptied tables.
        db.getUnitDao().getSession().runInTx(() -> {
            db.getUnitDao().deleteAll();
            db.getButtonDao().deleteAll();
            db.getUnitDao().insertInTx(units);
            db.getButtonDao().insertInTx(buttons);
        });
    }

    /**
     * Returns the local path of the image at url (null when there is none or it could not be
     * fetched). An image that units share is fetched once a sync: fetched keeps the paths so far.
     */
    private String download(Context context, Map<String, String> fetched, String url) {
        // optString returns the text "null" for a JSON null, so that case is treated as having no
        // image.
        if (url.isEmpty() || url.equals("null")) {
            return null;
        }
        // When two units share a background_url, the first call downloads it and every later call
        // in this sync reuses that path. A failed download returns null, which computeIfAbsent
        // does not store, so the same url is tried again later.
        return fetched.computeIfAbsent(url, u -> {
            // The name comes from the url's hash in hex, so the same url writes to the same file
            // on every sync.
            File file = new File(context.getFilesDir(), "home_" + Integer.toHexString(u.hashCode()));
            return Connecter.getInstance().download(u, file) ? file.getPath() : null;
        });
    }

    private void finish(Context context, boolean done, boolean logout) {
        // The member keys are cleared only after the visitor data is stored, so a failed logout
        // keeps the user signed in.
        if (done && logout) {
            Hawk.put("userid", "-1");
            for (String key : new String[]{"token", "email", "name", "file_url", "role"}) {
                Hawk.delete(key);
            }
        }
        if (!done) {
            Toast.makeText(context, R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
        }
        if (isAdded()) {
            // The dialog may already be detached, and this form of dismiss does not fail when the
            // state has already been saved.
            dismissAllowingStateLoss();
        }
        // Posted for success and failure alike, so subscribers receive one event for each sync.
        EventBus.getDefault().post(new HomeImageDownEvent(done));
    }
}
