package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.widget.Connecter;

/**
 * Sends the read receipt of a pushed advertisement (POST ads_read).
 */
public class AdsReadedParser {

    public AdsReadedParser(String userId, String adScheduleId) {
        new Thread(() -> Connecter.getInstance().post("ads_read", "user_id", userId, "ad_schedule_id", adScheduleId)).start();
    }
}
