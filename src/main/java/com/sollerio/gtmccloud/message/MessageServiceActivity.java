/*
 * Hosts the message screens. On creation it loads HomeFragment as the root, opening a specific
 * thread when the intent carries type "thread" with a thread_id. It also starts UploadDataService
 * unless its static flag says it is running. Video playback managed by GSYVideoManager follows the
 * activity's pause, resume and destroy. Upload and post events are re-posted to the
 * activity-scoped bus. Picker results become file-path lists sent as FileActivityForResultEvent. A
 * result from the compose screen becomes a multipart POST to baseurl plus threadsPath().
 */
package com.sollerio.gtmccloud.message;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.message.base.MySupportFragment;
import com.sollerio.gtmccloud.message.event.FileActivityForResultEvent;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.module.UploadService.NotificationConfig;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.MultipartUploadRequest;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.ServerResponse;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadInfo;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadStatusDelegate;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.AndroidBug5497Workaround;
import com.sollerio.gtmccloud.widget.HideUtil;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.orhanobut.hawk.Hawk;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageServiceActivity extends BaseActivity
{
    // 前有面板
    private               MySupportFragment homeFragment;
    
    /**
     * Holds the value passed to setTopLayoutColor; stays 0 until that is called.
     */
    public                int               title_res                = 0;
    /**
     * The result for this request code must carry edSubject, edMessage and the filePath,
     * group_recipients and recipients string lists, all read in onActivityResult.
     */
    public final static   int               MessagePostActivity_TAG  = 777;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Phones are held in sensor portrait; tablets keep whatever orientation the system gives.
        if(!StaticMethodPack.isPad(MessageServiceActivity.this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_message_service);

        // Adjusts the container layout while the soft keyboard is shown
        new AndroidBug5497Workaround(findViewById(R.id.fl_container));
        Bundle bundle = getIntent().getExtras();
        
        // After re-creation the fragment already exists, so a root is loaded only when none is
        // found, which avoids stacking a second HomeFragment.
        homeFragment = findFragment(HomeFragment.class);
        // Example: type "thread" with thread_id opens that thread. Type "thread" without
        // thread_id, or any other type, falls to the plain HomeFragment.
        if(bundle != null && bundle.containsKey("type") && bundle.getString("type").equals("thread") && homeFragment == null && bundle.containsKey("thread_id"))
            loadRootFragment(R.id.fl_container, HomeFragment.newInstance(bundle.getString("thread_id")));
        else if(homeFragment == null)
            loadRootFragment(R.id.fl_container, HomeFragment.newInstance());

        //啟動資料上傳service
        if(!UploadDataService.isRunning)
        {
            // Started only while UploadDataService.isRunning is false; the flag is read here, not
            // set.
            Intent i = new Intent(this, UploadDataService.class);
            startService(i);
        }
        
        HideUtil.init(this);
    }

    @Override
    public void onBackPressedSupport()
    {
        // When MainActivity is not alive, the activity named by ActivityTag.WelcomeActivityName is
        // started before the normal back handling. A missing class only prints a stack trace, and
        // back still proceeds.
        if(!MainActivity.isAlive)
        {
            Intent i = new Intent();
            try
            {
                i.setClass(MessageServiceActivity.this, Class.forName(ActivityTag.WelcomeActivityName));
                startActivity(i);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }

            super.onBackPressedSupport();
        }
        else
            super.onBackPressedSupport();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause and onDestroy: playback pauses here, resumes on return, and all
        // players are released when the activity ends.
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator()
    {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }
    
    /**
     * Events are re-posted on the activity-scoped bus so this activity's fragments receive them.
     * Delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostDataSuccessEvent event)
    {
        // Delivery is on the main thread, so handlers in fragments may touch views directly.
        EventBusActivityScope.getDefault(this).post(event);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadFileProcessEvent event)
    {
        EventBusActivityScope.getDefault(this).post(event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data); // 加在第一行

        // Each case fills this list and posts it with its request code, so fragments can tell
        // which picker answered.
        ArrayList<String> filePath = new ArrayList<>();
        switch (requestCode)
        {
            case MessagePostActivity_TAG:
                if(resultCode == Activity.RESULT_OK)
                {
                    // Unlike the other cases, data is not checked for null here.
                    Bundle bundle = data.getExtras();

                    sendPost(
                            bundle.getString("edSubject"),
                            bundle.getString("edMessage"),
                            bundle.getStringArrayList("filePath"),
                            bundle.getStringArrayList("group_recipients"),
                            bundle.getStringArrayList("recipients")
                    );
                }
                break;
            // Posts an empty path list; only the request and result codes carry meaning.
            case 103:
                if(resultCode == Activity.RESULT_OK)
                {
                    EventBusActivityScope.getDefault(this).post(new FileActivityForResultEvent(requestCode,resultCode,filePath));
                }
                break;
            case 104:
                if(resultCode == Activity.RESULT_OK && data != null)
                {
                    // A single URI is resolved through the MediaStore DATA column by
                    // getRealPathFromURI.
                    filePath.add(getRealPathFromURI(data.getData()));
                    EventBusActivityScope.getDefault(this).post(new FileActivityForResultEvent(requestCode,resultCode,filePath));
                }
                break;
            case 233:
                // Photos and documents come as string lists under separate extras, and an event is
                // posted only when at least one item was chosen.
                if(resultCode == Activity.RESULT_OK && data != null && data.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0)
                {
                    filePath.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    EventBusActivityScope.getDefault(this).post(new FileActivityForResultEvent(requestCode,resultCode,filePath));
                }
                break;
            case 234:
                if(resultCode == Activity.RESULT_OK && data != null && data.getStringArrayListExtra("SELECTED_DOCS").size() > 0)
                {
                    filePath.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    EventBusActivityScope.getDefault(this).post(new FileActivityForResultEvent(requestCode,resultCode,filePath));
                }
                break;
            default:
                // Any other request code: the extension comes from the URI's MIME type, and a type
                // with no known extension gets the unsupported-file toast.
                if(data != null)
                {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));

                    String path = null;
                    MessageTools messageTools = new MessageTools(this);

                    if(extension != null)
                    {
                        // For these URIs the name is the text after the last "=" in the path. For
                        // example, a path ending "id=ABC" with extension "pdf" gives ABC.pdf under
                        // getFilesDir().
                        if( uri.toString().contains("com.google.android.apps"))
                        {
                            path = messageTools.getPathIfFail(this, uri, new File(getFilesDir() , uri.getPath().toString().substring(uri.getPath().toString().lastIndexOf("=") + 1, uri.getPath().toString().length()) + "." + extension));
                        }
                        else
                        {
                            // Other URIs use the text after the last "/" and are accepted only
                            // when checkFormat allows the extension.
                            if(messageTools.checkFormat(extension))
                                path = messageTools.getPathIfFail(this, uri, new File(getFilesDir() , uri.getPath().toString().substring(uri.getPath().toString().lastIndexOf("/") + 1, uri.getPath().toString().length()) + "." + extension));
                            else
                                T.showShort(this, getString(R.string.message_post_file_no_sup));
                        }
                        // Path stays null when the format was rejected, so no event is posted.
                        if(path != null)
                        {
                            filePath.add(path);
                            EventBusActivityScope.getDefault(this).post(new FileActivityForResultEvent(requestCode,resultCode,filePath));
                        }
                    }
                    else
                    {
                        T.showShort(this, getString(R.string.message_post_file_no_sup));
                    }
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void sendPost(String subject, String message, ArrayList<String> files, ArrayList<String> group_recipients, ArrayList<String> recipients)
    {
        // A random UUID plus the current Date's text; the same ID also keys the upload
        // notification.
        String uploadID = UUID.randomUUID().toString() + (new Date());
        String uploadURL = GtmcApplication.baseurl + threadsPath();
        try
        {
            MultipartUploadRequest multipartUploadRequest = (MultipartUploadRequest) new MultipartUploadRequest(this, uploadID, uploadURL)
                    .setMethod("POST")
                    .setUtf8Charset()
                    .setNotificationConfig(new NotificationConfig().getNotificationConfig(this, uploadID, R.string.multipart_upload))
                    .setDelegate(new UploadStatusDelegate()
                    {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo)
                        {
                            // Only progress is logged. The error, completion and cancel callbacks
                            // are empty, so failures after startUpload show no message from this
                            // activity.
                            Log.e("onProgress", "" + uploadInfo.getProgressPercent());
                            Log.e("ID",""+uploadInfo.getUploadId());
                        }
    
                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception)
                        {

                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse)
                        {
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo)
                        {
                        }
                    })
                    .setUsesFixedLengthStreamingMode(true);

            // Repeated list fields use the "[]" suffix, so each value becomes one element of an
            // array on the server. A null list makes its loop throw, which the catch turns into
            // the failure toast.
            multipartUploadRequest.addParameter("subject", subject);
            multipartUploadRequest.addParameter("message", message);

            for (String s : files)
            {
                multipartUploadRequest.addFileToUpload(s, "message_files[]");
            }
            for (String s : group_recipients)
            {
                multipartUploadRequest.addParameter("group_recipients[]", s);
            }
            for (String s : recipients)
            {
                multipartUploadRequest.addParameter("recipients[]", s);
            }

            //開始上傳到伺服器
            multipartUploadRequest.startUpload();
        }
        catch(Exception e)
        {
            // Nothing was sent, so the user is told instead of being shown the upload as started.
            T.showShort(MessageServiceActivity.this, getResources().getString(R.string.message_upload_fail));
            return;
        }

        // Reached once startUpload returns, so the toast reports that the upload began, not that
        // it finished.
        T.showShort(MessageServiceActivity.this, getResources().getString(R.string.message_post_upload));
    }
    
    
    public String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle. The result is the DATA column
        // of the first row.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
        
    public void setTopLayoutColor(int color)
    {
        this.title_res = color;
    }

    /** The threads path under baseurl, where the list is read and posts are uploaded. */
    public static String threadsPath()
    {
        // Any unit language other than "tw", including a missing value, uses the "en" path.
        String lang = Hawk.get("now_unit_lang", "").equals("tw") ? "tw" : "en";
        // Example: unit language "tw" gives "tw/threads?token=" plus the stored token; "jp" or an
        // unset value gives "en/threads?token=" plus the token. The token is appended as stored,
        // with no encoding.
        return lang + "/threads?token=" + Hawk.get("token");
    }
}
