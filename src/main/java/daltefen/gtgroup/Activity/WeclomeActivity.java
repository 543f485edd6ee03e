/*
 * Decides at launch whether the home screen can open at once. With at least one unit row in the
 * database it goes straight to MainActivity. Otherwise it shows a progress dialog that cannot be
 * cancelled and waits for a HomeImageDownEvent, delivered on the main thread, before opening it.
 */
package daltefen.gtgroup.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.dialog.HomeProgressDialogFragment;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: without any stored unit it runs the first home sync, then opens the home screen.
 */
public class WeclomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DBManager.getInstance(getApplicationContext()).getUnitDao().count() > 0) {
            // openMain never reads its event, so passing null here works.
            openMain(null);
        } else {
            // Registering before the dialog shows lets an event posted later reach openMain.
            EventBus.getDefault().register(this);
            HomeProgressDialogFragment progressDialogFragment = new HomeProgressDialogFragment("");
            progressDialogFragment.setCancelable(false);
            progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMain(HomeImageDownEvent event) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher, so Back from the home screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
