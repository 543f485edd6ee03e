package daltefen.gtgroup.Activity;

/**
 * The app's archive screen, started by name (ActivityTag.ArchiveActivityName).
 */
public class ArchiveActivity extends com.sollerio.gtmccloud.archive.ArchiveActivity {
}
