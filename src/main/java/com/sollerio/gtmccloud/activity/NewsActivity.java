/*
 * Shows a news list for one language and one news type, using three local tables that a background
 * fetch refreshes. onCreate seeds newsItems from the cache, starts fetchNews on a new thread and
 * sets up the layout. Pull-to-refresh starts another fetch when the network is up. fetchNews
 * replaces the type, item and content tables with the server's tree and posts a
 * NewsViewUpdateEvent; its main-thread handler queries the types and items again, fills the
 * spinner and refreshes the adapter. newsItems is the list the adapter reads, reassigned by that
 * handler and by the spinner listener, and tapping a row opens NewsContentActivity.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.Database.Table_News_ContentDao;
import com.sollerio.gtmccloud.Database.Table_News_Item;
import com.sollerio.gtmccloud.Database.Table_News_ItemDao;
import com.sollerio.gtmccloud.Database.Table_News_Type;
import com.sollerio.gtmccloud.Database.Table_News_TypeDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.ActivityNewsBinding;
import com.sollerio.gtmccloud.event.NewsViewUpdateEvent;
import com.sollerio.gtmccloud.widget.Connecter;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {
    ActivityNewsBinding binding;
    /**
     * Only a default, since onCreate overwrites it with the "lang" extra; the value is sent to the
     * server, tags and filters type rows, and picks the month label style.
     */
    String language = "en";
    /**
     * Type name to preselect, compared with each type's name in onEventMainThread.
     */
    String typeName;
    int loadingToastColor = 0xff2B2B2B;

    NewsListAdapter newsListAdapter;

    /**
     * Rows the adapter binds; the adapter only reads it, and other code reassigns it whenever the
     * selected type changes.
     */
    private List<Table_News_Item> newsItems;
    /**
     * Twelve entries in each array, indexed by month minus one, so month 1 uses the first color
     * and "Jan.".
     */
    private int monthColors[] = {0xff0A235F, 0xff1368A2, 0xff0098A8, 0xff009680, 0xff66B684, 0xffCADE7C, 0xffFEE102, 0xffDA9815, 0xffE47A25, 0xffF0522C, 0xff912D10, 0xff33014B};
    private String monthNames[] = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};
    /**
     * Shared by onCreate and reloadNews so every fetch runs off the main thread.
     */
    private Runnable fetchNewsTask = () -> {
        fetchNews();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news);
        language = getIntent().getStringExtra("lang");
        typeName = getIntent().getStringExtra("name");
        // Starts as every cached item across all types; the adapter is only created in
        // onEventMainThread, which first replaces this with one type's items.
        newsItems = DBManager.getInstance(getApplicationContext()).getNewsItemDao().loadAll();
        Thread fetchNewsThread = new Thread(fetchNewsTask);
        fetchNewsThread.start();

        //mapping
        initView();
    }


    private void initView() {

        // Only a tablet in landscape gets the wider 600dp list; every other case gets 400dp.
        int layoutParamsWidth;
        if (StaticMethodPack.isPad(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParamsWidth = UtilTool.getDP(this, 600);
            } else {
                layoutParamsWidth = UtilTool.getDP(this, 400);
            }
        } else {
            layoutParamsWidth = UtilTool.getDP(this, 400);
        }
        binding.newsBack.setOnClickListener(this::onBackClicked);
        // The indicator starts off; reloadNews turns fetching on, and the event handler or the
        // offline branch turns it off again.
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.swipeRefreshLayout.setOnRefreshListener(this::reloadNews);
        // The list has a fixed width, sits under the top bar and is centred, so wide screens keep
        // a narrow column.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(layoutParamsWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.BELOW, binding.topLayout.getId());
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.swipeRefreshLayout.setLayoutParams(rl);

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Pull-to-refresh handler: fetches only when connected, otherwise stops the indicator at once.
     */
    private void reloadNews() {
        if (StaticMethodPack.isNetworkConnecting(this)) {
            Thread fetchThread = new Thread(fetchNewsTask);
            fetchThread.start();
        } else {
            // No fetch runs in this branch, so no event would arrive to stop the indicator.
            binding.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread whenever a NewsViewUpdateEvent is posted, including the ones
     * fetchNews posts from its worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsViewUpdateEvent event) {
        List<Table_News_Type> types = DBManager.getInstance(getApplicationContext()).getNewsTypeDao().queryBuilder().where(Table_News_TypeDao.Properties.Lang.eq(language)).orderAsc(Table_News_TypeDao.Properties.Sort).list();
        List<String> typeStrings = new LinkedList<>();
        // Stays 0 when no name matches, so the first type by sort order is shown; if names repeat,
        // the last match wins.
        int typeSelectedIndex = 0;
        for (int i = 0; i < types.size(); i++) {
            typeStrings.add(types.get(i).getName());
            if (typeName.equals(types.get(i).getName())) {
                typeSelectedIndex = i;

                //change selected to the one that client clicked
            }
        }
        Table_News_ItemDao itemDao = DBManager.getInstance(getApplicationContext()).getNewsItemDao();
        // Returns before touching the adapter and spinner, once the refresh indicator is stopped.
        if (types.size() == 0) {
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Items belong to a type through Parent_id, which fetchNews sets to the type's type_id.
        newsItems = itemDao.queryBuilder().where(Table_News_ItemDao.Properties.Parent_id.eq(types.get(typeSelectedIndex).getType_id())).orderAsc(Table_News_ItemDao.Properties.Sort).list();

        // The adapter is created once and then only notified, because it reads newsItems directly.
        if (newsListAdapter == null) {
            newsListAdapter = new NewsListAdapter();
            binding.recyclerView.setAdapter(newsListAdapter);
        } else {
            newsListAdapter.notifyDataSetChanged();
        }
        // The spinner data and listener are replaced on every event, so the listener's captured
        // types list always matches the items shown.
        binding.typeSpinner.attachDataSource(typeStrings);
        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same types list that built typeStrings, so positions and
                // type rows line up.
                long type_id = types.get(position).getType_id();
                newsItems = itemDao.queryBuilder().where(Table_News_ItemDao.Properties.Parent_id.eq(type_id)).orderAsc(Table_News_ItemDao.Properties.Sort).list();
                newsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.typeSpinner.setSelectedIndex(typeSelectedIndex);

        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fetches the news tree for the current language and replaces all three news tables with it.
     * Then it posts a NewsViewUpdateEvent. It is called on a worker thread, one fetch at a time.
     */
    private synchronized void fetchNews() {
        String newsJson = Connecter.getInstance().getNewsJson(language);
        Table_News_TypeDao typeDao = DBManager.getInstance(getApplicationContext()).getNewsTypeDao();
        Table_News_ItemDao itemDao = DBManager.getInstance(getApplicationContext()).getNewsItemDao();
        Table_News_ContentDao contentDao = DBManager.getInstance(getApplicationContext()).getNewsContentDao();
        List<Table_News_Type> typeList = new ArrayList<>();
        List<Table_News_Item> itemList = new ArrayList<>();
        List<Table_News_Content> contentList = new ArrayList<>();

        // Without an answer the cached rows are kept and shown again.
        if (newsJson == null) {
            EventBus.getDefault().post(new NewsViewUpdateEvent());
            return;
        }
        try {
            // All three tables are cleared before parsing, so if a JSONException stops parsing
            // partway, only the rows collected up to then are inserted below.
            typeDao.deleteAll();
            itemDao.deleteAll();
            contentDao.deleteAll();
            JSONArray typeArray;

            typeArray = new JSONArray(newsJson);
            Log.e("typeArray", "" + typeArray.length());
            for (int i = 0; i < typeArray.length(); i++) {
                Table_News_Type type = new Table_News_Type();
                JSONObject typeObject = typeArray.getJSONObject(i);
                type.setName(typeObject.getString("name"));
                type.setType_id(typeObject.getLong("type_id"));
                type.setSort(typeObject.getLong("sort"));
                // The JSON carries no language, so rows are tagged with the requested one to match
                // the Lang filter in onEventMainThread.
                type.setLang(this.language);
                typeList.add(type);

                JSONArray itemArray = typeObject.getJSONArray("item");
                Log.e("itemArray", "" + itemArray.length());
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObject = itemArray.getJSONObject(j);
                    Table_News_Item item = new Table_News_Item();
                    // Items link to their type by type_id, and contents link to their item by
                    // news_id; the list and content screens query by these parent ids.
                    item.setParent_id(typeObject.getLong("type_id"));
                    item.setName(itemObject.getString("name"));
                    item.setSort(itemObject.getLong("sort"));
                    item.setNews_id(itemObject.getLong("news_id"));
                    item.setDate(itemObject.getString("date"));
                    if (itemObject.has("editor_web_page")) {
                        item.setEditor_web_page(itemObject.getString("editor_web_page"));
                    }
                    itemList.add(item);

                    JSONArray contentArray = itemObject.getJSONArray("content");
                    Log.e("contentArray", "" + contentArray.length());
                    for (int k = 0; k < contentArray.length(); k++) {

                        JSONObject contentObject = contentArray.getJSONObject(k);
                        Table_News_Content content = new Table_News_Content();
                        Log.e("setParent_id", "" + itemObject.getLong("news_id"));
                        content.setParent_id(itemObject.getLong("news_id"));
                        content.setContent_id(contentObject.getLong("content_id"));
                        content.setSort(contentObject.getLong("sort"));
                        if (contentObject.has("content")) {
                            content.setContent(contentObject.getString("content"));
                        }
                        // A content entry with no "type" key is skipped and never stored, even
                        // though its other fields were already set.
                        if (!contentObject.has("type")) {
                            continue;
                        }
                        content.setType(contentObject.getString("type"));
                        if (contentObject.has("extension")) {
                            content.setExtension(contentObject.getString("extension"));
                        }
                        if (contentObject.has("file_url")) {
                            content.setFile_url(contentObject.getString("file_url"));
                        }
                        contentList.add(content);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each table is written in its own transaction after the whole tree is parsed.
        typeDao.insertInTx(typeList);
        itemDao.insertInTx(itemList);
        contentDao.insertInTx(contentList);

        // Posted from the worker thread; the MAIN thread mode moves delivery to the UI thread.
        EventBus.getDefault().post(new NewsViewUpdateEvent());

    }

    public void setLoadingToastColor(int color) {
        loadingToastColor = color;

    }


    /**
     * The argument goes to setBackgroundResource, so callers pass a resource id, not an ARGB
     * value.
     */
    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);

    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(NewsActivity.this, color);
    }

    /**
     * Binds newsItems rows to date-badge cells; it reads the outer field on each call, so
     * reassigning newsItems and notifying is enough.
     */
    private class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_newslist, viewGroup, false);
            ViewHolder vh = new ViewHolder(viewGroup, v);
            v.setTag(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The holder keeps its row so the click listener can read it through the view's tag.
            viewHolder.newsItem = newsItems.get(i);

            Table_News_Item item = newsItems.get(i);
            String date = item.getDate();

            //parse date
            int year = 0, month = 0, day = 0;
            // Dates must use slashes in year/month/day order; Calendar.MONTH is zero-based, hence
            // the +1, so March becomes 3.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(date));
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH) + 1;
                year = calendar.get(Calendar.YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // month stays 0 when the date could not be parsed
            if (viewHolder.monthText != null && month > 0) {
                // The "tw" language shows the month number followed by 月 instead of an English
                // abbreviation.
                if (language.equals("tw")) {

                    viewHolder.monthText.setText(month + "月");
                } else {
                    viewHolder.monthText.setText(monthNames[month - 1]);
                }
                viewHolder.monthText.setTextColor(monthColors[month - 1]);
            }
            // After a failed parse, month stays 0 and its label is skipped, but day and year still
            // show 0.
            if (viewHolder.dayText != null) {
                viewHolder.dayText.setText(day + "");
            }
            if (viewHolder.yearText != null) {
                viewHolder.yearText.setText(year + "");
            }
            viewHolder.nameText.setText(item.getName());
        }

        @Override
        public int getItemCount() {
            return newsItems.size();
        }

        /**
         * Built when the adapter is built, so it already exists when the ViewHolder constructor
         * attaches it.
         */
        private View.OnClickListener clickListener = view -> {
            NewsListAdapter.ViewHolder vh = (NewsListAdapter.ViewHolder) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("date", vh.newsItem.getDate());
            intent.putExtra("title", vh.newsItem.getName());
            intent.putExtra("id", vh.newsItem.getNews_id());
            // The url may be null; NewsContentActivity treats null or the text "null" as no web
            // page.
            intent.putExtra("url", vh.newsItem.getEditor_web_page());
            intent.setClass(NewsActivity.this, NewsContentActivity.class);
            startActivity(intent);
        };

        /**
         * The text views may be missing from a layout variant, which is why onBindViewHolder
         * checks month, day and year for null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView monthText, dayText, yearText;
            public TextView nameText;
            public Table_News_Item newsItem;

            public ViewHolder(ViewGroup parent, @NonNull View itemView) {
                super(itemView);
                monthText = itemView.findViewById(R.id.month);
                dayText = itemView.findViewById(R.id.day);
                yearText = itemView.findViewById(R.id.year);
                nameText = itemView.findViewById(R.id.mom_name);
                itemView.setOnClickListener(clickListener);
            }
        }
    }
}
