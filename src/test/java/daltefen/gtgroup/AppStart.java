package daltefen.gtgroup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollerio.gtmccloud.Database.Table_Button;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import daltefen.gtgroup.Activity.MainActivity;

/**
 * The start command (not part of the test run): launches the launcher activity against the
 * server stand-in, follows it to the home screen, prints what the screen shows and writes a PNG
 * of it to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity main = launchHome().get();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The images cross-fade in from their first frame on: draw once, let the fade run, draw again.
        root.draw(new Canvas(bitmap));
        idle(1000);
        System.out.println("Home screen of unit: " + main.currentUnit.getEn_name()
                + " (" + main.currentUnit.getLanguage() + ")");
        print(root, "");
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view.getTag() instanceof Table_Button) {
            Table_Button button = (Table_Button) view.getTag();
            System.out.println(indent + "button \"" + button.getName() + "\" (" + button.getFunction_type()
                    + ") at " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

