/*
 * Shows a transparent dialog with account and password fields, prefilled from the constructor, and
 * lays out its views in code as a vertical chain. Three taps end it. Login passes the current
 * field texts to the sent listener and dismisses. Close tells the cancel listener and dismisses.
 * Register builds a registration URL from GtmcApplication.baseurl and the language, then opens it
 * in a RegisterPage on tablets or in the web activity on phones. Listeners and constructor values
 * live only in fields, so an instance re-created through the no-argument constructor has empty
 * strings and no listeners.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * The lint check is suppressed because the extra constructors take arguments; their values are
 * never written to a Bundle.
 */
@SuppressLint("ValidFragment")
public class RemindRegisterPage extends DialogFragment
{
    TextView titleView;
    View     divider;
    EditText accountInput;
    EditText passwordInput;
    TextView tipText;
    RelativeLayout rootLayout;
    ImageView closeButton;
    TextView registerText;
    
    /**
     * Set only by the tablet branch of the register tap, which keeps a reference to the page it
     * shows.
     */
    RegisterPage registerPage;
    
    /**
     * Empty defaults keep setText and language.equals from meeting null when a constructor leaves
     * these fields unset.
     */
    private String account  = "";
    private String password = "";
    private String language = "";
    
    /**
     * Read once, in onCreateView, so changing it after the view exists has no effect.
     */
    boolean hideCloseButton = false;
    
    public interface OnLoginSentListener
    {
        /**
         * Receives the texts typed at tap time, not the constructor values.
         */
        void OnLoginSent(String account, String password);
    }
    
    public interface OnLoginCancelListener
    {
        /**
         * Called only from the close button's listener in this class.
         */
        void OnLoginCancel();
    }
    
    private OnLoginSentListener   sentListener;
    private OnLoginCancelListener cancelListener;
    
    /** As the system re-creates it after a rotation or a restore. */
    public RemindRegisterPage()
    {
    }
    
    @SuppressLint("ValidFragment")
    public RemindRegisterPage(String account, String password, String language)
    {
        this.account = account;
        this.password = password;
        this.language = language;
    }
    
    @SuppressLint("ValidFragment")
    public RemindRegisterPage(boolean hideCloseButton, String language)
    {
        this.hideCloseButton = hideCloseButton;
        this.language = language;
    }
    
    public void setOnLoginSentListener(OnLoginSentListener listener)
    {
        sentListener = listener;
    }
    
    public void setOnLoginCancelListener(OnLoginCancelListener listener)
    {
        cancelListener = listener;
    }
    
    @SuppressLint("ValidFragment")
    public RemindRegisterPage(String language)
    {
        this.language = language;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built; a theme of 0 keeps the default dialog theme and
        // only drops the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_login, container, false);//連接XML
        rootLayout = view.findViewById(R.id.login_linear);
        titleView = view.findViewById(R.id.Login_title);
        divider = view.findViewById(R.id.login_line1);
        accountInput = view.findViewById(R.id.Login_Account);
        passwordInput = view.findViewById(R.id.Login_Password);
        tipText = view.findViewById(R.id.Login_private_policy);
        closeButton = view.findViewById(R.id.Login_close);
        registerText = view.findViewById(R.id.Login_register);
        //執行去背
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            
            }//加這行不會立馬關閉視窗
        });
        
        //set title
        titleView.setTextSize(36);
        // Each view is placed BELOW the one before it: title, divider, account, password, tip,
        // register. Changing a view's id or removing one breaks the chain for every view after it.
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 220), UtilTool.getDP(getActivity(), 1));
        lparam.addRule(RelativeLayout.BELOW, titleView.getId());
        lparam.setMargins(0, UtilTool.getDP(getActivity(), 15), 0, 0);
        lparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        divider.setLayoutParams(lparam);
        
        RelativeLayout.LayoutParams lparam1 = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam1.addRule(RelativeLayout.BELOW, divider.getId());
        lparam1.setMargins(0, UtilTool.getDP(getActivity(), 15), 0, UtilTool.getDP(getActivity(), 5));
        lparam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        accountInput.setLayoutParams(lparam1);
        // Empty unless the account/password constructor was used.
        accountInput.setText(account);
        
        RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam2.setMargins(0, UtilTool.getDP(getActivity(), 8), 0, UtilTool.getDP(getActivity(), 5));
        lparam2.addRule(RelativeLayout.BELOW, accountInput.getId());
        lparam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordInput.setLayoutParams(lparam2);
        passwordInput.setText(password);
        
        RelativeLayout.LayoutParams lparamtip = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lparamtip.topMargin = UtilTool.getDP(getActivity(), 8);
        lparamtip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamtip.addRule(RelativeLayout.BELOW, passwordInput.getId());
        tipText.setLayoutParams(lparamtip);
        tipText.setTextColor(Color.WHITE);
        
        RelativeLayout.LayoutParams lparamtip2 = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
        lparamtip2.topMargin = UtilTool.getDP(getActivity(), 8);
        lparamtip2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparamtip2.addRule(RelativeLayout.BELOW, tipText.getId());
        registerText.setLayoutParams(lparamtip2);
        registerText.setTextColor(Color.WHITE);
        
        //set close button
        closeButton.setOnClickListener(cancelClickListener);
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        if(hideCloseButton)
            closeButton.setVisibility(View.INVISIBLE);
        
        registerText.setOnClickListener(registerClickListener);
        
        return view;
    }
    
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        View login = view.findViewById(R.id.Login_ok);
        login.setOnClickListener(loginClickListener);
    }
    
    private View.OnClickListener registerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String[] parts = GtmcApplication.baseurl.split("/");
            String url = parts[0] + "//" + parts[2] + "/" + parts[4] + "/";
            // On tablets the registration page replaces this dialog, which is dismissed right
            // after it is shown.
            if(StaticMethodPack.isPad(getActivity()))
            {
                Log.e("url", url + language + "/register");
                registerPage = new RegisterPage(getActivity(), url + language + "/register", language);
                registerPage.Show();
                
                dismiss();
            }
            else
            {
                // Assigning the field means later taps, and later URLs from this instance, also
                // use "en".
                if(language.equals("jp"))
                    language = "en";

                Intent i = new Intent();
                try
                {
                    // The activity is looked up by name at runtime. If the class is missing, only
                    // a stack trace is printed, and the dialog stays open because this branch
                    // never dismisses.
                    i.setClass(getActivity(), Class.forName(ActivityTag.WebActivityName));
                    i.putExtra("url", url + language + "/register");
                    i.putExtra("type", "register");

                    getActivity().startActivity(i);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };
    
    private View.OnClickListener loginClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Views are looked up again from the fragment's root rather than taken from the fields
            // set in onCreateView.
            View v = getView();
    
            assert v != null;
            EditText accountInput = v.findViewById(R.id.Login_Account);
            EditText passwordInput = v.findViewById(R.id.Login_Password);
    
            // With no listener the typed values are dropped, but the dialog is still dismissed
            // below.
            if(sentListener != null)
            {
                String account = accountInput.getText().toString(), password = passwordInput.getText().toString();
                sentListener.OnLoginSent(account, password);
            }
            
            dismiss();
        }
    };
    
    private View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Dismissal happens whether or not a cancel listener was set.
            if(cancelListener != null)
                cancelListener.OnLoginCancel();
            
            dismiss();
        }
    };
}
