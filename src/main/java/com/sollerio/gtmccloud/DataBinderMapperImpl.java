/*
 * Maps the app's six data-binding layouts to their binding classes. At class load a static block
 * fills three tables: layout resource id to a local id 1–6, root-view tag to layout resource id,
 * and BR id to property name. getDataBinder uses the first two to check a view's tag and pick the
 * matching binding constructor. getLayoutId reads the tag table and convertBrIdToString the name
 * table. collectDependencies adds the base-adapters mapper so its lookups are merged in too.
 */
package com.sollerio.gtmccloud;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.databinding.ActivityMainBinding;
import com.sollerio.gtmccloud.databinding.ActivityNewsBinding;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBinding;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBinding;
import com.sollerio.gtmccloud.databinding.FragmentLoginBinding;
import com.sollerio.gtmccloud.databinding.FragmentLogoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;
  private static final int LAYOUT_ACTIVITYNEWS = 2;
  private static final int LAYOUT_ACTIVITYNEWSCONTENT = 3;
  private static final int LAYOUT_FRAGMENTCATALOGRECYCLEVIEW = 4;
  private static final int LAYOUT_FRAGMENTLOGIN = 5;
  private static final int LAYOUT_FRAGMENTLOGOUT = 6;

  /**
   * SparseIntArray.get returns 0 for a missing key. That is why local ids start at 1, so that 0
   * can mean the layout is not one of these six.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(6);
  private static final SparseArray<String> BR_NAMES = new SparseArray<String>(4);

  static {
    add(R.layout.activity_main, LAYOUT_ACTIVITYMAIN, "layout/activity_main_0");
    add(R.layout.activity_news, LAYOUT_ACTIVITYNEWS, "layout/activity_news_0");
    add(R.layout.activity_news_content, LAYOUT_ACTIVITYNEWSCONTENT, "layout/activity_news_content_0");
    add(R.layout.fragment_catalog_recycleview, LAYOUT_FRAGMENTCATALOGRECYCLEVIEW, "layout/fragment_catalog_recycleview_0");
    add(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN, "layout/fragment_login_0");
    add(R.layout.fragment_logout, LAYOUT_FRAGMENTLOGOUT, "layout/fragment_logout_0");
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.date, "date");
    BR_NAMES.put(BR.title, "title");
    BR_NAMES.put(BR.id, "id");
  }

  /**
   * Fills both directions for one layout: resource id to local id for getDataBinder, and tag to
   * resource id for getLayoutId and the tag check.
   */
  private static void add(int layoutId, int localId, String tag) {
    INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
    LAYOUT_IDS.put(tag, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id reads as 0 and falls through to return null.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must map back to the same layout. A request for activity_main on a view tagged
      // "layout/activity_news_0" gets activity_news's id, which differs, so it throws. A tag
      // absent from the map, including any non-String tag, gives null and also throws.
      if (!Integer.valueOf(layoutId).equals(LAYOUT_IDS.get(tag))) {
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYMAIN:
          return new ActivityMainBinding(component, view);
        case LAYOUT_ACTIVITYNEWS:
          return new ActivityNewsBinding(component, view);
        case LAYOUT_ACTIVITYNEWSCONTENT:
          return new ActivityNewsContentBinding(component, view);
        case LAYOUT_FRAGMENTCATALOGRECYCLEVIEW:
          return new FragmentCatalogRecycleviewBinding(component, view);
        case LAYOUT_FRAGMENTLOGIN:
          return new FragmentLoginBinding(component, view);
        case LAYOUT_FRAGMENTLOGOUT:
          return new FragmentLogoutBinding(component, view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so there are no multi-view bindings.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LAYOUT_IDS.get(tag);
    // Unknown tags give 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids that were never put, so 14 gives "id" and 1 gives null.
    return BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
