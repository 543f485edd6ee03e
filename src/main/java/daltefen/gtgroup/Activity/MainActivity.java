package daltefen.gtgroup.Activity;

import android.os.Bundle;

/**
 * The app's home screen: the shared one, drawing the stored unit as soon as it starts.
 */
public class MainActivity extends com.sollerio.gtmccloud.activity.MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowView();
    }
}
