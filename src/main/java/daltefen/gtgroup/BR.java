/*
 * Fixed integer ids for bindable property names, from 0 for _all through 15; DataBinderMapperImpl
 * maps each same number back to its name, so the two tables must change together.
 */
package daltefen.gtgroup;

public class BR {
  public static final int _all = 0;

  public static final int date = 3;

  public static final int fileId = 15;

  public static final int fileMime = 11;

  public static final int id = 14;

  public static final int infoText = 2;

  public static final int isDownload = 1;

  public static final int isFileMode = 9;

  public static final int isShowInfo = 10;

  public static final int isShowShare = 4;

  public static final int name = 12;

  public static final int path = 7;

  public static final int title = 5;

  public static final int titleName = 8;

  public static final int url = 6;

  public static final int viewModel = 13;
}
