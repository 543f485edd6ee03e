/*
 * Shows a blurred confirmation dialog with three text rows and an OK button. It uses the same
 * layout steps as the login dialog. Row texts come from the constructor into fields and are
 * applied in onCreateView; the three setters can replace them later. OK notifies
 * OnLogoutSentListener when one is set and then dismisses, while the close button only dismisses.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.FragmentLogoutBinding;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurConfig;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurDialogFragment;
import com.sollerio.gtmccloud.widget.blur.etsyblur.SmartAsyncPolicyHolder;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

@SuppressLint("ValidFragment")
public class LogoutPage extends BlurDialogFragment {

    public interface OnLogoutSentListener {
        void OnLogoutSent();
    }

    public interface OnLogoutCancelListener {
        void OnLogoutCancel();
    }


    private OnLogoutSentListener logoutSentListener;

    private OnLogoutCancelListener logoutCancelListener;

    public void setOnLogoutSentListener(OnLogoutSentListener listener) {
        this.logoutSentListener = listener;
    }

    public void setOnLogoutCancelListener(OnLogoutCancelListener listener) {
        this.logoutCancelListener = listener;
    }

    FragmentLogoutBinding binding;

    /** As the system re-creates it after a rotation or a restore. */
    public LogoutPage() {
        // Delegates with three empty strings, so an instance the system rebuilds shows blank rows;
        // texts given to the other constructor are not saved in the arguments bundle.
        this("", "", "");
    }

    @SuppressLint("ValidFragment")
    public LogoutPage(String item1Text,String item2Text,String item3Text) {
        // Lets the back key dismiss the dialog; that path calls neither listener in this class.
        setCancelable(true);
        this.item1Text=item1Text;
        this.item2Text=item2Text;
        this.item3Text=item3Text;
    }
    private String item1Text,item2Text,item3Text;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_logout, container, false);//使用DataBindingUtils加载布局
        setFullScreen();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The no-op listener makes the panel clickable, so taps on it stop there and do not reach
        // the views beneath.
        binding.loginLinear.setOnClickListener(v -> {

            return;
        });

        binding.LoginTitle.setTextSize(36);

        // The views form one chain of RelativeLayout BELOW rules: title, divider line, item 1,
        // item 2, item 3, then OK. Each rule names the previous view's id, so removing or
        // reordering one moves every view after it. The line is 220 dp wide and the rest are 200
        // dp, all centred horizontally.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 220), UtilTool.getDP(getContext(), 1));
        lp1.addRule(RelativeLayout.BELOW, binding.LoginTitle.getId());
        lp1.setMargins(0, UtilTool.getDP(getContext(), 15), 0, 0);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.loginLine1.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, binding.loginLine1.getId());
        lp2.setMargins(0, UtilTool.getDP(getContext(), 15), 0, UtilTool.getDP(getContext(), 5));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem1.setLayoutParams(lp2);
        binding.LogoutItem1.setText(item1Text);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, UtilTool.getDP(getContext(), 8), 0, UtilTool.getDP(getContext(), 5));
        lp3.addRule(RelativeLayout.BELOW, binding.LogoutItem1.getId());
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem2.setLayoutParams(lp3);
        binding.LogoutItem2.setText(item2Text);

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(0, UtilTool.getDP(getContext(), 8), 0, UtilTool.getDP(getContext(), 5));
        lp4.addRule(RelativeLayout.BELOW, binding.LogoutItem2.getId());
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem3.setLayoutParams(lp4);
        binding.LogoutItem3.setText(item3Text);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp5.topMargin = UtilTool.getDP(getContext(), 8);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp5.addRule(RelativeLayout.BELOW, binding.LogoutItem3.getId());
        binding.LogoutOk.setLayoutParams(lp5);
        binding.LogoutOk.setTextColor(Color.WHITE);

        binding.LoginClose.setOnClickListener(this::onCloseClicked);

        return binding.getRoot();
    }

    /**
     * Closing through the close button dismisses without calling logoutCancelListener.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The OK handler is bound here by resource id, once the root view exists.
        view.findViewById(R.id.Logout_ok).setOnClickListener(okClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setFullScreen();
    }


    /**
     * Dismisses whether or not a listener is set, so OK always closes the dialog.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            assert getView() != null;

            if (logoutSentListener !=null)
                logoutSentListener.OnLogoutSent();
            dismiss();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (logoutCancelListener != null)
                logoutCancelListener.OnLogoutCancel();
            dismiss();
        }
    };


    public void setFullScreen() {

    }

    /**
     * A white overlay at alpha 10 of 255 with blur radius 5, the same settings as the login
     * dialog.
     */
    @NonNull
    @Override
    protected BlurConfig getBlurConfig() {

        return new BlurConfig.Builder()
                .overlayColor(Color.argb(10, 255, 255, 255))
                .asyncPolicy(SmartAsyncPolicyHolder.INSTANCE.smartAsyncPolicy())
                .debug(true)
                .radius(5)
                .build();

    }

    /**
     * binding is assigned only in onCreateView, so these setters need the view to exist first.
     * Text set here is not copied into the item fields, so a rebuilt view shows the constructor
     * text again.
     */
    public void setLogoutItem1Text(String text){
        binding.LogoutItem1.setText(text);
    }

    public void setLogoutItem2Text(String text){
        binding.LogoutItem2.setText(text);
    }

    public void setLogoutItem3Text(String text){
        binding.LogoutItem3.setText(text);
    }
}
