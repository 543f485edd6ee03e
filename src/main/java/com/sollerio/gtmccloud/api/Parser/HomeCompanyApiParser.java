package com.sollerio.gtmccloud.api.Parser;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.widget.Connecter;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the company settings for the stored user (GET company) and posts them as a
 * HomeCompanyApiFinshEvent. Without an answer nothing is posted.
 */
public class HomeCompanyApiParser {

    public HomeCompanyApiParser(Activity activity) {
        String userId = Hawk.get("userid", "-1");
        new Thread(() -> {
            String json = Connecter.getInstance().get("company?user_id=" + userId);
            if (json == null) {
                return;
            }
            try {
                EventBus.getDefault().post(new Gson().fromJson(json, HomeCompanyApiFinshEvent.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
