/*
 * Shows the member's threads, fetched as JSON from MessageServiceActivity.threadsPath(). Built
 * without a thread id, it shows them as a clickable list; built with an id, it shows the details
 * of that one thread. Loading runs on a plain thread, and the result is drawn back on the main
 * looper. The fragment stays on its activity's scoped EventBus from onCreate to onDestroy to
 * receive upload progress, post success and picked-file results. Picked files collect in
 * pickedFiles and go to MessagePostActivity each time the composer opens; a successful post clears
 * them, and the list view reloads.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessagePostActivity;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.message.base.MySupportFragment;
import com.sollerio.gtmccloud.message.event.FileActivityForResultEvent;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.widget.Connecter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * The member's threads (no thread id) or one thread opened (a thread id).
 */
public class HomeFragment extends MySupportFragment
{
    /** Request code of a file picked from the list; MessageServiceActivity copies it and posts the path. */
    private static final int FILE_PICK_TAG = 105;

    /**
     * Null for the list view; otherwise it is read from the "thread_id" argument, and the buttons
     * are hidden and one thread is picked out of the same list response.
     */
    private String       threadId;
    private TextView     tvTitle;
    private TextView     tvProgress;
    private TextView     tvState;
    private LinearLayout llList;
    /** Files picked for the next post; they add up until a post is sent. */
    private final ArrayList<String> pickedFiles = new ArrayList<>();

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    /**
     * Stored in the arguments so it survives re-creation of the fragment; onCreate reads it back.
     */
    public static HomeFragment newInstance(String threadId)
    {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("thread_id", threadId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            threadId = getArguments().getString("thread_id");
        // Registration spans onCreate to onDestroy, so events can arrive while no view exists;
        // each handler that touches views checks getView() first.
        EventBusActivityScope.getDefault(getActivity()).register(this);
    }

    @Override
    public void onDestroy()
    {
        EventBusActivityScope.getDefault(getActivity()).unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_message_home, container, false);
        tvTitle = view.findViewById(R.id.message_home_title);
        tvProgress = view.findViewById(R.id.message_home_progress);
        tvState = view.findViewById(R.id.message_home_state);
        llList = view.findViewById(R.id.message_home_list);
        // A thread view has no new-post or attach buttons; their listeners are still set on the
        // hidden views below.
        if(threadId != null)
            view.findViewById(R.id.message_home_buttons).setVisibility(View.GONE);
        view.findViewById(R.id.message_home_new_post).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openComposer(pickedFiles);
            }
        });
        view.findViewById(R.id.message_home_attach).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type may be picked; CATEGORY_OPENABLE limits the choice to content that
                // can be opened as a stream.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Started from the activity rather than the fragment, so the result reaches the
                // activity's onActivityResult with code 105 unchanged.
                getActivity().startActivityForResult(intent, FILE_PICK_TAG);
            }
        });
        loadThreads();
        return view;
    }

    /**
     * The composer's result reaches MessageServiceActivity.onActivityResult, which uploads the post.
     */
    private void openComposer(ArrayList<String> files)
    {
        Intent intent = new Intent(getActivity(), MessagePostActivity.class);
        intent.putStringArrayListExtra("filePath", files);
        getActivity().startActivityForResult(intent, MessageServiceActivity.MessagePostActivity_TAG);
    }

    private void loadThreads()
    {
        tvState.setText(R.string.message_loading);
        tvState.setVisibility(View.VISIBLE);
        final String path = MessageServiceActivity.threadsPath();
        // The network call runs on a new thread, and its result returns through a main-looper
        // Handler because views can only be changed on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final String json = Connecter.getInstance().get(path);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showThreads(json);
                    }
                });
            }
        }).start();
    }

    private void showThreads(String json)
    {
        // The response may arrive after the view was destroyed; in that case nothing is drawn.
        if(getView() == null)
            return;
        // Cleared first so a reload, such as one after a post, replaces the rows instead of adding
        // to them.
        llList.removeAllViews();
        try
        {
            JSONArray threads = new JSONObject(json).getJSONArray("threads");
            for(int i = 0; i < threads.length(); i++)
            {
                JSONObject thread = threads.getJSONObject(i);
                // The list view adds every thread; the thread view scans the same array and shows
                // only the entry whose id matches, so an unknown id leaves the list empty and the
                // no-threads text shows.
                if(threadId == null)
                    addThreadRow(thread);
                else if(thread.optString("id").equals(threadId))
                    showThread(thread);
            }
            // Visibility depends on the row count; when rows exist the text is hidden, so the
            // no-threads message is never seen.
            tvState.setVisibility(llList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            tvState.setText(R.string.message_no_threads);
        }
        catch(Exception e)
        {
            // Catches any failure, such as malformed JSON or a missing "threads" array; tvState is
            // still visible from loadThreads, so the failure text shows.
            tvState.setText(R.string.message_load_fail);
        }
    }

    private void addThreadRow(JSONObject thread)
    {
        // Captured as final so the click opens this thread by id; the new fragment fetches the
        // list again and picks this entry out.
        final String id = thread.optString("id");
        TextView row = addText(thread.optString("subject") + "\n" + thread.optString("message"));
        row.setMaxLines(3);
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pushes the thread view on top of this one through the fragmentation library's
                // start().
                start(HomeFragment.newInstance(id));
            }
        });
    }

    private void showThread(JSONObject thread)
    {
        tvTitle.setText(thread.optString("subject"));
        addText(thread.optString("message"));
        // Each array becomes one line per entry after its label; a missing array gives the label
        // alone.
        addText(getString(R.string.message_files) + join(thread.optJSONArray("files")));
        addText(getString(R.string.message_group_recipients) + join(thread.optJSONArray("group_recipients")));
        addText(getString(R.string.message_recipients) + join(thread.optJSONArray("recipients")));
    }

    private TextView addText(String text)
    {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextSize(16);
        // Padding values are pixels, not dp.
        tv.setPadding(0, 16, 0, 16);
        // Only list rows are bold; thread details use the normal face.
        if(threadId == null)
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        llList.addView(tv);
        return tv;
    }

    private static String join(JSONArray array)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; array != null && i < array.length(); i++)
            sb.append("\n").append(array.optString(i));
        return sb.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostDataSuccess(PostDataSuccessEvent event)
    {
        // Cleared before the view check, so picks are dropped even when this fragment has no view.
        pickedFiles.clear();
        if(getView() == null)
            return;
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText(R.string.message_upload_done);
        // Only the list view reloads, to show the new thread; a thread view keeps its content.
        if(threadId == null)
            loadThreads();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFileProcess(UploadFileProcessEvent event)
    {
        if(getView() == null)
            return;
        tvProgress.setVisibility(View.VISIBLE);
        // A negative value marks a failed upload; any other value is formatted into the progress
        // string.
        if(event.getProgress() < 0)
            tvProgress.setText(R.string.message_upload_fail);
        else
            tvProgress.setText(getString(R.string.message_upload_progress, event.getProgress()));
    }

    /**
     * A file picked from the list is added to the next post's files, and the composer opens with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileActivityForResult(FileActivityForResultEvent event)
    {
        // The threadId check keeps a thread view, which shares the activity's bus, from also
        // adding the picks and opening a second composer. Picks accumulate: picking a.pdf and then
        // b.png opens the composer with both, until a successful post clears them.
        if(threadId == null && event.getRequestCode() == FILE_PICK_TAG)
        {
            pickedFiles.addAll(event.getPaths());
            openComposer(pickedFiles);
        }
    }
}
