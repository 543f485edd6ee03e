/*
 * Shows one news article, either as a native list of content blocks or as a web page. The intent's
 * date, title and id go into the binding, and a url extra that is null or the text "null" selects
 * the native list; any other url goes to setupWebView. For the native list, loadContent asks
 * NewsContentParser for the article when online, and the rows cached under this news id are read
 * when offline; both paths end in showContentList. The status view switches between loading, retry
 * and empty states, and GSYVideoManager playback follows the activity lifecycle.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.Database.Table_News_ContentDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NewsContentAdapter;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.ContentItem;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Parser.NewsContentParser;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsContentActivity extends BaseActivity {
    private ActivityNewsContentBinding binding;
    private List<Table_News_Content> contentItems;
    private NewsContentAdapter contentAdapter;
    private WebView webView;
    private String url;
    private int width;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_content);

        binding.setVariable(BR.date, getIntent().getStringExtra("date"));
        binding.setVariable(BR.title, getIntent().getStringExtra("title"));
        // The long id is cast to int; binding.getId() later reads it back as the parser's argument
        // and as the cache query's parent id.
        binding.setVariable(BR.id, ((int) getIntent().getLongExtra("id", 0)));
        url = getIntent().getStringExtra("url");
        //set click listener
        binding.newsBack.setOnClickListener(this::onBackClicked);
        // The literal text "null" counts as a missing url, so such items use the native list.
        if (url == null || url.equals("null")) {
            if (StaticMethodPack.isNetworkConnecting(this)) {
                // The retry listener is set before loading so the retry state from onDisconnect
                // can restart loadContent.
                binding.status.setOnRetryClickListener(this::retryLoad);
                binding.status.showLoading();
                loadContent();
            } else {
                // Offline path: cached content rows written by NewsActivity.fetchNews, matched by
                // news id and ordered by sort.
                contentItems = DBManager.getInstance(getApplicationContext()).getNewsContentDao().queryBuilder().where(Table_News_ContentDao.Properties.Parent_id.eq(binding.getId())).orderAsc(Table_News_ContentDao.Properties.Sort).list();
                showContentList();
            }
        } else {
            setupWebView();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void retryLoad() {
        binding.status.showLoading();
        loadContent();
    }

    private void loadContent() {
        // The parser takes the id as a string; the result arrives through the callbacks set below.
        NewsContentParser parser = new NewsContentParser("" + binding.getId());
        parser.setCallBackListener(new NewsContentParser.OnCallBackListener() {
            @Override
            public void onSuccess(NewsContentBean result) {
                binding.status.showContent();
                // These rows only live in contentItems for display; no parent id is set on them.
                contentItems = new ArrayList<Table_News_Content>();
                // The server's date and name replace the ones passed in the intent.
                binding.setDate(result.getDate());
                binding.setTitle(result.getName());
                for (ContentItem item : result.getContent()) {
                    Table_News_Content content = new Table_News_Content();
                    content.setContent(item.getContent());
                    content.setContent_id(item.getContentId());
                    content.setExtension(item.getExtension());
                    content.setFile_url(item.getFileUrl());
                    content.setSort(item.getSort());
                    content.setType(item.getType());
                    contentItems.add(content);
                }
                showContentList();


            }

            @Override
            public void onEmptyData() {
                Log.e("onEmptyData", "onEmptyData");
                binding.status.showEmpty(getResources().getString(R.string.Title_empty_data));
            }

            @Override
            public void onDisconnect() {
                // Shows the retry state; its button runs retryLoad, which shows loading again and
                // repeats the request.
                binding.status.showRetry();
            }
        });
    }

    /**
     * Sizes the card and the list by device type and orientation, then gives the adapter the same
     * width for its content.
     */
    private void showContentList() {
        Ruler mruler = new Ruler(this);


        // Four cases: tablet landscape and portrait, and phone landscape and portrait, each
        // passing a different value to Ruler.getW.
        if (StaticMethodPack.isPad(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = mruler.getW(64);
            } else {
                width = mruler.getW(74);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = mruler.getW(80);
            } else {
                width = mruler.getW(95);
            }
        }

        RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        nlp.addRule(RelativeLayout.BELOW, binding.topLayout.getId());
        nlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nlp.setMargins(UtilTool.getDP(this, 8), UtilTool.getDP(this, 8), UtilTool.getDP(this, 8), UtilTool.getDP(this, 8));
        binding.cardview.setLayoutParams(nlp);

        // The list sits under the divider line; tablets get wider side and bottom margins than
        // phones.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, binding.line.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (StaticMethodPack.isPad(this)) {
            lp.setMargins(UtilTool.getDP(this, 16), UtilTool.getDP(this, 8), UtilTool.getDP(this, 16), UtilTool.getDP(this, 16));
        } else {
            lp.setMargins(UtilTool.getDP(this, 8), UtilTool.getDP(this, 8), UtilTool.getDP(this, 8), UtilTool.getDP(this, 8));
        }
        binding.recycleLayout.setLayoutParams(lp);

        contentAdapter = new NewsContentAdapter(this, contentItems, width);
        binding.recyclerview.setAdapter(contentAdapter);

    }

    private void setupWebView() {
        // Built in code and added to layout2 at the end, placed below the divider line.
        webView = new WebView(this);
        webView.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, binding.line.getId());
        webView.setLayoutParams(lp);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the toolbar-removing script run in onPageFinished; file and
        // content access stay off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);



        webView.setWebViewClient(new WebViewClient());
        // Any url containing ".pdf" opens through an embedded Google Drive viewer; Uri.encode
        // keeps the address intact as a query parameter.
        if (url.contains(".pdf")) {
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
        } else {
            webView.loadUrl(url);
        }
        // Hides the on-screen zoom buttons by reflection, in addition to the
        // setDisplayZoomControls call above.
        setZoomControlGoneX(webSettings,new Object[] {false});
        // Replaces the plain client set earlier, so this one handles every later page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load and removes the first element with role="toolbar",
                // such as the PDF viewer's toolbar.
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While the view has no original url yet, the link loads inside the WebView; once
                // a page is shown, links go to an outside app.
                if(view.getOriginalUrl() == null){
                    webView.loadUrl(url);
                } else{

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url.toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                    }



                }
                // Always true, so the WebView never follows a link on its own.
                return true;

            }
        });
        binding.layout2.addView(webView);

    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(NewsContentActivity.this, color);

    }

    /**
     * Takes a resource id, because the value goes to setBackgroundResource.
     */
    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);
    }

    public void setTitleDatedBackGroundColor(int color){
        binding.titleDated.setBackgroundColor(color);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes, pauses and releases video playback with the activity so videos do not keep
        // playing off screen.
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }



    /**
     * Looks up every public method of the settings object and invokes the first one named
     * setDisplayZoomControls with false, returning after that one call.
     */
    public void setZoomControlGoneX(WebSettings webSettings, Object[] args){

        Class webSettingsClass =  webSettings.getClass();
        try {

            Class[] partypes =new Class[ args.length];

            for(int i =0; i < args.length; i++)
                partypes[i] = args[i].getClass();

            Method[] methods = webSettingsClass.getMethods();
            for(int i =0; i < methods.length; i++)
                if(methods[i].getName().equals("setDisplayZoomControls")  ){
                    Method method = methods[i];

                    try {
                        // false is passed directly, whatever args contains.
                        method.invoke(webSettings,false);
                        return;
                    } catch (Exception e) {

                        e.printStackTrace();
                        return;
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressedSupport() {
        // When MainActivity is not running, the welcome screen is started by class name before
        // this activity closes; otherwise back only closes this screen.
        if(!MainActivity.isAlive){

            Intent intent = new Intent();
            try {
                intent.setClass(this,
                        Class.forName(ActivityTag.WelcomeActivityName));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            super.onBackPressedSupport();
        }else {
            super.onBackPressedSupport();

        }
    }
}
