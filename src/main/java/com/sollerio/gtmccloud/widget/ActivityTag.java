package com.sollerio.gtmccloud.widget;

/**
 * Class names of the app's activities and its notification art, set by the Application at start.
 */
public class ActivityTag {
    public static String MainActivityName;
    public static String WelcomeActivityName;
    public static String WebActivityName;
    public static String ArchiveActivityName;
    public static String PdfActivityName;
    public static String PlayActivityName;
    public static String ImagePreviewActivityName;
    public static String MessageServiceActivityName;
    public static String CatalogReaderActivityName;
    public static String CatalogLoadingActivityName;

    public static String company = "";
    public static String appname = "";

    public static int ic_icon;
    public static int small_icon;
    public static int small_icon_color;
}
