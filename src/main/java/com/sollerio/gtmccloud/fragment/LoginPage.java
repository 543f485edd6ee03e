/*
 * Shows a blurred login dialog whose account and password fields can be prefilled, and hands the
 * typed values to a listener. onCreateView inflates the data-bound layout, stacks the views with
 * RelativeLayout rules and wires the close, register and privacy links. onViewCreated adds the OK
 * handler. OK passes both strings to OnLoginSentListener and close calls OnLoginCancelListener,
 * each then dismissing. Register opens a RegisterPage overlay on a pad or starts a web activity on
 * a phone, building its address from GtmcApplication.baseurl and the language field.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.databinding.FragmentLoginBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurConfig;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurDialogFragment;
import com.sollerio.gtmccloud.widget.blur.etsyblur.SmartAsyncPolicyHolder;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

@SuppressLint("ValidFragment")
public class LoginPage  extends BlurDialogFragment {

    public interface OnLoginSentListener {
        void OnLoginSent(String account,String password);
    }

    public interface OnLoginCancelListener {
        void OnLoginCancel();
    }


    /**
     * Both listeners are optional; each handler checks for null and still dismisses when none is
     * set.
     */
    private OnLoginSentListener loginSentListener;

    private OnLoginCancelListener loginCancelListener;

    public void setOnLoginSentListener(OnLoginSentListener listener) {
        this.loginSentListener = listener;
    }

    public void setOnLoginCancelListener(OnLoginCancelListener listener) {
        this.loginCancelListener = listener;
    }

    FragmentLoginBinding binding;

    /** As the system re-creates it after a rotation or a restore. */
    public LoginPage() {
    }

    /**
     * Values given to these constructors live only in fields and are not put in the arguments
     * bundle. An instance the system rebuilds through the no-argument constructor therefore starts
     * with an empty account, password and language, and with closeHidden false.
     */
    @SuppressLint("ValidFragment")
    public LoginPage(String language) {
        this.language=language;
    }


    RegisterPage registerPage;

    private String account = "", password = "";
    private String language = "";

    /**
     * When true the close button is made INVISIBLE, which keeps its space in the layout but
     * removes that way of closing the dialog.
     */
    boolean   closeHidden = false;

    @SuppressLint("ValidFragment")
    public LoginPage(String account, String password, String language) {
        this.account = account;
        this.password = password;
        this.language = language;
    }

    @SuppressLint("ValidFragment")
    public LoginPage(boolean closeHidden, String language) {
        this.closeHidden = closeHidden;
        this.language = language;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);//使用DataBindingUtils加载布局
        setFullScreen();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The empty listener makes the panel clickable, so taps on it are consumed there and do
        // not reach the views beneath.
        binding.loginLinear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                return;
            }
        });
        binding.LoginTitle.setTextSize(36);

        // Views are chained with BELOW in the order title, line, account, password, OK, register.
        // Changing one id breaks the placement of everything after it.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 220), UtilTool.getDP(getContext(), 1));
        lp1.addRule(RelativeLayout.BELOW, binding.LoginTitle.getId());
        lp1.setMargins(0, UtilTool.getDP(getContext(), 15), 0, 0);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.loginLine1.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, binding.loginLine1.getId());
        lp2.setMargins(0, UtilTool.getDP(getContext(), 15), 0, UtilTool.getDP(getContext(), 5));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LoginAccount.setLayoutParams(lp2);
        binding.LoginAccount.setText(account);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, UtilTool.getDP(getContext(), 8), 0, UtilTool.getDP(getContext(), 5));
        lp3.addRule(RelativeLayout.BELOW, binding.LoginAccount.getId());
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LoginPassword.setLayoutParams(lp3);
        binding.LoginPassword.setText(password);

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp4.topMargin = UtilTool.getDP(getContext(), 8);
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp4.addRule(RelativeLayout.BELOW, binding.LoginPassword.getId());
        binding.LoginOk.setLayoutParams(lp4);
        binding.LoginOk.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp5.topMargin = UtilTool.getDP(getContext(), 8);
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp5.addRule(RelativeLayout.BELOW, binding.LoginOk.getId());
        binding.LoginRegister.setLayoutParams(lp5);
        binding.LoginRegister.setTextColor(Color.WHITE);
        // The close button gets the cancel handler, which notifies loginCancelListener before
        // dismissing.
        binding.LoginClose.setOnClickListener(cancelClickListener);

        if (closeHidden){
            binding.LoginClose.setVisibility(View.INVISIBLE);
        }


        binding.LoginRegister.setOnClickListener(registerClickListener);
        binding.LoginPrivatePolicy.setOnClickListener(privacyClickListener);
        // The label is wrapped in << and >> around the text the layout just inflated, so each
        // newly built view gets exactly one pair.
        binding.LoginPrivatePolicy.setText("<<"+binding.LoginPrivatePolicy.getText().toString()+">>");

        // The privacy link is hidden when either ActivityTag.company or ActivityTag.appname is
        // empty.
        if (ActivityTag.company.equals("") || ActivityTag.appname.equals(""))
        {
            binding.LoginPrivatePolicy.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The OK handler is attached here, after onCreateView has returned the root; it reads the
        // fields only when clicked.
        view.findViewById(R.id.Login_ok).setOnClickListener(okClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setFullScreen();
    }


    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String[] temp=GtmcApplication.baseurl.split("/");
            String link=temp[0]+"//"+temp[2]+"/"+temp[4]+"/";
            // On a pad the register page is an overlay added to the activity's root view and this
            // dialog is dismissed; on a phone the dialog stays open behind the started activity.
            if (StaticMethodPack.isPad(getActivity())){
                registerPage = new RegisterPage(getActivity(),link+language +"/register",language);
                registerPage.Show();
                dismiss();
            }else{
                // The rewrite is stored in the field, so later register clicks and any later use
                // of language also see en.
                if (language.equals("jp"))
                    language="en";
                Intent intent = new Intent();
                try {
                    // The web activity is looked up by the name in ActivityTag.WebActivityName; if
                    // no such class exists, the exception is printed and nothing starts.
                    intent.setClass(getActivity(), Class.forName(ActivityTag.WebActivityName));
                    intent.putExtra("url",link+  language + "/register");
                    intent.putExtra("type", "register");
                    getActivity().startActivity(intent);
                }catch (ClassNotFoundException e){ e.printStackTrace();}
            }
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            assert getView() != null;
            // The values are read at click time, so they include edits made after prefilling;
            // empty fields are passed on as empty strings.
            EditText accountEdit = getView().findViewById(R.id.Login_Account);
            EditText passwordEdit = getView().findViewById(R.id.Login_Password);

            if (loginSentListener !=null)
                loginSentListener.OnLoginSent(accountEdit.getText().toString(), passwordEdit.getText().toString());
            dismiss();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loginCancelListener != null)
                loginCancelListener.OnLoginCancel();
            dismiss();
            setFullScreen();
        }
    };

    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),PrivatePolicyActivity.class);
            startActivity(intent);
        }
    };

    public void setFullScreen() {

    }

    /**
     * Blur settings for BlurDialogFragment: a white overlay at alpha 10 of 255 and a blur radius
     * of 5.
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


}
