package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.widget.Connecter;

/**
 * Records a member's "login" or "logout" with the server (POST log).
 */
public class LogParser {

    public LogParser(String action, String userId) {
        new Thread(() -> Connecter.getInstance().post("log", "action", action, "user_id", userId)).start();
    }
}
