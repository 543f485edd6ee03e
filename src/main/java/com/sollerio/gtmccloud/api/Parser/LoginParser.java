/*
 * The constructor starts the login request on a new thread, copies the answer's fields into an
 * array in KEYS order and posts deliver to the main looper. deliver reads the listener when it
 * runs, so a caller on the main thread that sets it right after construction is always in time.
 * Hawk is written whether or not a listener is set.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.widget.Connecter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a member in (POST login). The listener gets, on the main thread, the state
 * ("isSuccess", "password_error", "account_disabled", or "disconnect" without an answer) and
 * then token, email, name, id, file_url, role. On success these are stored in Hawk first.
 */
public class LoginParser {
    /**
     * Index 0 is the state and the rest line up with the indices deliver uses, e.g. r[4] is "id"
     * and r[6] is "role".
     */
    private static final String[] KEYS = {"state", "token", "email", "name", "id", "file_url", "role"};
    private OnCallBackListener listener;

    public interface OnCallBackListener {
        void onCallBack(String state, String token, String email, String name, String id, String file_url, String role);
    }

    public LoginParser(String account, String password) {
        new Thread(() -> {
            String json = Connecter.getInstance().post("login", "account", account, "password", password);
            String[] r = new String[KEYS.length];
            // Stays "disconnect" when there is no answer; an answer without a state leaves it
            // null.
            r[0] = "disconnect";
            if (json != null) {
                try {
                    JSONObject o = new JSONObject(json);
                    for (int i = 0; i < KEYS.length; i++) {
                        // Keys that are absent or JSON null stay null in the array.
                        if (o.has(KEYS[i]) && !o.isNull(KEYS[i])) {
                            r[i] = o.getString(KEYS[i]);
                        }
                    }
                } catch (JSONException e) {
                    // An unreadable answer reports "disconnect"; values copied before the failure
                    // stay in the array.
                    r[0] = "disconnect";
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> deliver(r));
        }).start();
    }

    private void deliver(String[] r) {
        if ("isSuccess".equals(r[0])) {
            // Stored under "userid", the key other screens read the login id from.
            Hawk.put("userid", r[4]);
            Hawk.put("token", r[1]);
            Hawk.put("email", r[2]);
            Hawk.put("name", r[3]);
            Hawk.put("file_url", r[5]);
            Hawk.put("role", r[6]);
        }
        if (listener != null) {
            listener.onCallBack(r[0], r[1], r[2], r[3], r[4], r[5], r[6]);
        }
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
