/*
 * Turns incoming Firebase messages that carry a notification payload into in-app actions or system
 * notifications; messages without that payload are ignored. showNotification picks the activity to
 * open from the data type, copies known data keys into that intent's extras and builds a
 * notification on the archive channel. It then either stores flags in Hawk and posts an EventBus
 * event (ad, home, home_force, file_force) or posts the notification (archive, thread, news); any
 * other type, or none, does neither. After that, onMessageReceived parses the home_updated and
 * file_updated counters.
 */
package com.sollerio.gtmccloud.firebase_service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sollerio.gtmccloud.event.ForceUpdateEvent;
import com.sollerio.gtmccloud.event.HomeUpdateEvent;
import com.sollerio.gtmccloud.event.PushAdEvent;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Hold the last values parsed in onMessageReceived and keep them across messages whenever
     * parsing fails.
     */
    int homeUpdated = 0, fileUpdated = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            try {
                // ClassNotFoundException comes from Class.forName on the activity names in
                // ActivityTag; it is only printed, and the counters below are still parsed.
                showNotification(remoteMessage.getNotification().getBody(), remoteMessage);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Both parses share one try, so a missing or non-numeric home_updated such as abc
                // throws before file_updated is read, and both fields keep their previous values.
                homeUpdated = Integer.parseInt(remoteMessage.getData().get("home_updated"));
                fileUpdated = Integer.parseInt(remoteMessage.getData().get("file_updated"));
            } catch (Exception ignore) {
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void showNotification(String messageBody, RemoteMessage remoteMessage) throws ClassNotFoundException {
        Intent intentToOpenApp = null;
        String ad_schedule_id = null;
        final String title = remoteMessage.getNotification().getTitle();
        final String body = remoteMessage.getNotification().getBody();
        // Logs the full data map at error level under the tag data.
        Log.e("data", remoteMessage.getData().toString());
        // Archive opens the activity named in ActivityTag through reflection, thread and news open
        // their screens directly, and any other type or no type opens the main activity; the
        // intent is built even for types that never post a notification.
        if (remoteMessage.getData().containsKey("type")) {
            if (remoteMessage.getData().get("type").equals("archive")) {
                intentToOpenApp = new Intent(this, Class.forName(ActivityTag.ArchiveActivityName));
            } else if (remoteMessage.getData().get("type").equals("thread")) {
                intentToOpenApp = new Intent(this, MessageServiceActivity.class);
            } else if (remoteMessage.getData().get("type").equals("news")) {
                intentToOpenApp = new Intent(this, NewsContentActivity.class);
            } else {
                intentToOpenApp = new Intent(getApplicationContext(), Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            intentToOpenApp = new Intent(getApplicationContext(), Class.forName(ActivityTag.MainActivityName)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Recognised data keys are copied as strings into the extras. "title" is stored as
        // "title_notification", and button_id and id are stored as longs only when they parse.
        Bundle bundle = new Bundle();
        if (remoteMessage.getData().containsKey("body")) {
            bundle.putString("body", remoteMessage.getData().get("body"));
        }
        if (remoteMessage.getData().containsKey("button_id")) {
            try {
                bundle.putLong("button_id", Long.parseLong(remoteMessage.getData().get("button_id")));
            } catch (Exception ignore) {
            }
        }
        if (remoteMessage.getData().containsKey("title")) {
            bundle.putString("title_notification", remoteMessage.getData().get("title"));
        }
        if (remoteMessage.getData().containsKey("filename")) {
            bundle.putString("filename", remoteMessage.getData().get("filename"));
        }
        if (remoteMessage.getData().containsKey("type")) {
            bundle.putString("type", remoteMessage.getData().get("type"));
        }
        if (remoteMessage.getData().containsKey("force")) {
            bundle.putString("force", remoteMessage.getData().get("force"));
        }
        if (remoteMessage.getData().containsKey("app_allowable")) {
            bundle.putString("app_allowable", remoteMessage.getData().get("app_allowable"));
        }
        if (remoteMessage.getData().containsKey("public")) {
            bundle.putString("public", remoteMessage.getData().get("public"));
        }
        if (remoteMessage.getData().containsKey("unit_allowable")) {
            bundle.putString("unit_allowable", remoteMessage.getData().get("unit_allowable"));
        }
        if (remoteMessage.getData().containsKey("url")) {
            bundle.putString("url", remoteMessage.getData().get("url"));
        }
        if (remoteMessage.getData().containsKey("ids")) {
            bundle.putString("ids", remoteMessage.getData().get("ids"));
        }
        if (remoteMessage.getData().containsKey("thread_id")) {
            bundle.putString("thread_id", remoteMessage.getData().get("thread_id"));
        }
        if (remoteMessage.getData().containsKey("id")) {
            try {
                bundle.putLong("id", Long.parseLong(remoteMessage.getData().get("id")));
            } catch (Exception ignore) {
            }
        }
        if (remoteMessage.getData().containsKey("date")) {
            bundle.putString("date", remoteMessage.getData().get("date"));
        }
        if (remoteMessage.getData().containsKey("ad_schedule_id")) {
            // Kept in a local as well, for the Hawk entry and the PushAdEvent posted below.
            ad_schedule_id = remoteMessage.getData().get("ad_schedule_id");
            bundle.putString("ad_schedule_id", remoteMessage.getData().get("ad_schedule_id"));
        }

        intentToOpenApp.putExtras(bundle);
        // The flag is added even when the main-activity intent already has it, so a target
        // activity already in the task has the activities above it cleared.
        intentToOpenApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, and extras do not count
        // when Android matches intents, so two messages for the same activity share one
        // PendingIntent and the older notification opens with the newer extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToOpenApp, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Oero請加 In Oero Above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = "archive";
            final String channelName = "archive";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // Channel id, visibility and colour are set only in this branch; the other branch runs
        // below Lollipop, where channels do not exist, and uses ActivityTag.ic_icon with the
        // message category instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(body)
                    //下面這行是匹配上面Notification new 的channel id
                    .setChannelId("archive")
                    .setSmallIcon(ActivityTag.small_icon)
                    .setColor(ContextCompat.getColor(this, ActivityTag.small_icon_color));
        } else {
            notificationBuilder.setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(ActivityTag.ic_icon);
        }


        // Hawk values persist after this call, while an EventBus post reaches only subscribers
        // registered at that moment.
        if (remoteMessage.getData().containsKey("type")) {
            if (remoteMessage.getData().get("type").equals("ad")) {
                Hawk.put("notification_ad", true);
                Hawk.put("notification_url", remoteMessage.getData().get("url"));
                Hawk.put("notification_id", ad_schedule_id);
                EventBus.getDefault().post(new PushAdEvent(remoteMessage.getData().get("url"), ad_schedule_id));
            } else if (remoteMessage.getData().get("type").equals("home")) {
                Hawk.put("home_notification", true);
                Hawk.put("viewUpdate", true);
                EventBus.getDefault().post(new HomeUpdateEvent("update"));
            } else if (remoteMessage.getData().get("type").equals("home_force")) {
                // Both force types post the same ForceUpdateEvent, so only the Hawk key tells them
                // apart.
                Hawk.put("home_force", true);
                EventBus.getDefault().post(new ForceUpdateEvent("force"));
            } else if (remoteMessage.getData().get("type").equals("file_force")) {
                Hawk.put("file_force", true);
                EventBus.getDefault().post(new ForceUpdateEvent("force"));
            } else if (remoteMessage.getData().get("type").equals("archive")) {
                // Each type uses a fixed id (archive 1, news 3, thread 4), so a new message of a
                // type replaces that type's previous notification instead of adding another.
                assert notificationManager != null;
                notificationManager.notify(1, notificationBuilder.build());
            } else if (remoteMessage.getData().get("type").equals("thread")) {
                assert notificationManager != null;
                notificationManager.notify(4, notificationBuilder.build());
            } else if (remoteMessage.getData().get("type").equals("news")) {
                assert notificationManager != null;
                notificationManager.notify(3, notificationBuilder.build());
            }
        }
    }
}
