package com.sollerio.gtmccloud.widget;

import com.sollerio.gtmccloud.GtmcApplication;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking calls to the company API at GtmcApplication.baseurl. Call them off the main thread;
 * each returns the answer's body, or null when there is no answer.
 */
public class Connecter {
    private static Connecter instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized Connecter getInstance() {
        if (instance == null) {
            instance = new Connecter();
        }
        return instance;
    }

    public String getNewsJson(String lang) {
        return get("news?lang=" + lang);
    }

    public String get(String path) {
        return getUrl(GtmcApplication.baseurl + path);
    }

    /** The body at a whole URL, not one under baseurl. */
    public String getUrl(String url) {
        return call(new Request.Builder().url(url).build());
    }

    /**
     * form holds names and values in turn: ("action", "login", "user_id", "7").
     */
    public String post(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1] == null ? "" : form[i + 1]);
        }
        return call(new Request.Builder().url(GtmcApplication.baseurl + path).post(body.build()).build());
    }

    /**
     * Saves the file at url into file; false when it could not be fetched.
     */
    public boolean download(String url, File file) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            FileUtils.copyInputStreamToFile(response.body().byteStream(), file);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private String call(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
