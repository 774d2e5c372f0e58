/*
 * Host.install runs before Host.launch so the album server, service binding and media durations
 * are in place when the activities start; the screen counts as loaded at two or more rows, no
 * spinner and a cover.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.phamngocthang.mamibabi.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, the host (README: run with -Dtest=AppStart): launches
 * the app from its launcher activity with the host parts of this folder, waits until the album
 * screen has loaded, prints the texts it shows and saves target/album-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws IOException {
    Host.install(RuntimeEnvironment.getApplication());
    Activity screen = Host.launch(RuntimeEnvironment.getApplication());
    Host.idleUntil(() -> {
      LinearLayout rows = screen.findViewById(R.id.xxcontainer);
      return rows != null && rows.getChildCount() > 1
          && screen.findViewById(R.id.loadingSpinner).getVisibility() == View.GONE
          && ((ImageView) screen.findViewById(R.id.imgAlbumCover)).getDrawable() != null;
    });
    View root = screen.getWindow().getDecorView();
    System.out.println("Screen: " + screen.getClass().getSimpleName());
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/album-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
