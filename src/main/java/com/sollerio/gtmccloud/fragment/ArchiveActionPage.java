/*
 * Shows a small untitled dialog of archive actions and reports the user's choice as an int code.
 * The caller passes a list of view ids under the argument key "VisibleRes". onCreate reads that
 * list and onViewCreated makes just those rows visible. onCreateView picks text sizes by device
 * class, and onResume sizes the window. A tap on a row hands the ADD, REMOVE or DELETE code to the
 * registered listener, and every tap, cancel included, then dismisses the dialog.
 */
package com.sollerio.gtmccloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;

public class ArchiveActionPage extends DialogFragment implements
        View.OnClickListener{

    /**
     * Codes passed to OnArchiveActionSelectListener; the values 0, 1 and 2 map one to one onto the
     * three action rows in onClick.
     */
    public final static int ARCHIVE_ACTION_ADD_FAVORITE = 0;

    public final static int ARCHIVE_ACTION_REMOVE_FAVORITE = 1;

    public final static int ARCHIVE_ACTION_DELETE_FILE = 2;

    public interface OnArchiveActionSelectListener {

        void onArchiveActionSelect(int action);

    }

    private OnArchiveActionSelectListener listener;

    public void setOnArchiveActionSelectListener(OnArchiveActionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Ids of the rows to show, read from the arguments in onCreate; ids not in the list keep the
     * visibility the layout gives them.
     */
    private ArrayList<Integer> visibleResIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        visibleResIds = getArguments().getIntegerArrayList("VisibleRes");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_archive_action, container, false);

        TextView remove = view.findViewById(R.id.ArchiveAction_remove_Favorite);
        TextView add = view.findViewById(R.id.ArchiveAction_add_Favorite);
        TextView del = view.findViewById(R.id.ArchiveAction_delete_File);
        TextView cancel = view.findViewById(R.id.ArchiveAction_cancel);
        // setTextSize(float) takes sp, so on a pad the action rows read at 22 sp and cancel at 26
        // sp, against 14 and 18 elsewhere; cancel stays 4 sp larger in both cases.
        if (StaticMethodPack.isPad(getContext())){
            remove.setTextSize(22);
            add.setTextSize(22);
            del.setTextSize(22);
            cancel.setTextSize(26);
        }else
        {
            remove.setTextSize(14);
            add.setTextSize(14);
            del.setTextSize(14);
            cancel.setTextSize(18);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ArchiveAction_add_Favorite).setOnClickListener(this);
        view.findViewById(R.id.ArchiveAction_remove_Favorite).setOnClickListener(this);
        view.findViewById(R.id.ArchiveAction_delete_File).setOnClickListener(this);
        view.findViewById(R.id.ArchiveAction_cancel).setOnClickListener(this);

        // Runs after onCreate has filled the list, and each id must exist in this layout, because
        // setVisibility is called on whatever findViewById returns.
        for (Integer id : visibleResIds) {
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int height;

        int width;

        DisplayMetrics dm = new DisplayMetrics();

        // Width is fixed in dp by device class and orientation: a pad gets 450 in landscape or 400
        // in portrait, a phone 350 or 300, and the height wraps the content. onResume runs once
        // the dialog window exists, so setLayout here replaces the default window size each time
        // the dialog comes back to the foreground.
        if (getDialog().getWindow() != null) {
            //获取屏幕大小
            if (StaticMethodPack.isPad(getContext())){

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    width = UtilTool.getDP(getContext(), 450);
                }else {
                    width = UtilTool.getDP(getContext(), 400);
                }

            }else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    width = UtilTool.getDP(getContext(), 350);
                }else {
                    width = UtilTool.getDP(getContext(), 300);
                }
            }
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置Dialog大小
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {

            // Cancel has no case, so tapping it, or any tap while no listener is set, only reaches
            // dismiss below.
            switch (v.getId()) {


                case R.id.ArchiveAction_add_Favorite:
                    listener.onArchiveActionSelect(ARCHIVE_ACTION_ADD_FAVORITE);
                    break;


                case R.id.ArchiveAction_remove_Favorite:
                    listener.onArchiveActionSelect(ARCHIVE_ACTION_REMOVE_FAVORITE);
                    break;


                case R.id.ArchiveAction_delete_File:
                    listener.onArchiveActionSelect(ARCHIVE_ACTION_DELETE_FILE);
                    break;
            }

        }
        dismiss();

    }
}
