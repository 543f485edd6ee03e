/*
 * At application start, after the inherited setup runs, fills static ActivityTag fields with
 * activity class names built from the package name. It then sets the inherited base address and
 * assigns icon and colour resource ids.
 */
package daltefen.gtgroup;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.widget.ActivityTag;

public class MyApplication extends GtmcApplication {
    @Override
    public void onCreate() {
        // The parent's onCreate runs first, so these values are set only after it finishes.
        super.onCreate();

        // Each name is the package plus a fixed suffix, e.g. package a.b gives
        // a.b.Activity.MainActivity.
        ActivityTag.MainActivityName = getPackageName()+".Activity.MainActivity";
        ActivityTag.WelcomeActivityName = getPackageName()+".Activity.WeclomeActivity";
        ActivityTag.WebActivityName = getPackageName()+".Activity.WebActivity";
        ActivityTag.ArchiveActivityName = getPackageName()+".Activity.ArchiveActivity";
        ActivityTag.PdfActivityName = getPackageName()+".Activity.PdfActivity";
        ActivityTag.PlayActivityName = getPackageName()+".Activity.MediaPlayActivity";
        ActivityTag.ImagePreviewActivityName = getPackageName()+".Activity.ImagePreviewActivity";
        ActivityTag.MessageServiceActivityName = getPackageName()+".Activity.MessageServiceActivity";
        ActivityTag.CatalogReaderActivityName = getPackageName()+".Activity.CatalogReaderActivity";
        ActivityTag.CatalogLoadingActivityName = getPackageName()+".Activity.CatalogLoadingActivity";


        baseurl = "https://cloud.example/api/gckjjfisew/";


        ActivityTag.ic_icon = R.drawable.ic_icon;
        ActivityTag.small_icon = R.drawable.small_icon;
        ActivityTag.small_icon_color = R.color.small_icon_color;
    }
}
