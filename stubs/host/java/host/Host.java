package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.media.MediaBrowserServiceCompat;
import com.example.phamngocthang.mamibabi.R;
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.common.MusicServiceConnection;
import com.example.phamngocthang.mamibabi.mediaController2.mediaPlayer.media.MusicService;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part that Robolectric does not play, for tests and the start alike: starts the album
 * server stand-in (stubs/album_server.py) on the port of the app's base_url setting, binds
 * MusicService as the system would before the app connects to it, and gives MediaPlayer the
 * duration of each streamed WAV file (read from the server; a stream that can't be had fails).
 */
public final class Host {
  /** The running MusicService, held as the system holds it: its binder refers to it only weakly. */
  private static MusicService service;

  private Host() {}

  public static void install(Application app) {
    startAlbumServer(Uri.parse(app.getString(R.string.base_url)).getPort());
    // A new application per run: the app's one connection is made anew against it.
    ReflectionHelpers.setStaticField(MusicServiceConnection.class, "instance", null);
    service = Robolectric.buildService(MusicService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    ShadowMediaPlayer.setMediaInfoProvider(
        source -> new ShadowMediaPlayer.MediaInfo(
            wavDuration(ReflectionHelpers.getField(source, "dataSource")), 0));
  }

  /**
   * Starts the app from its launcher activity, as the phone's launcher does, and starts each
   * activity that it hands on to; returns the last one.
   */
  public static Activity launch(Application app) {
    Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = null;
    while (next != null) {
      try {
        Class<? extends Activity> type =
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, next).setup().get();
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      next = shadowOf(app).getNextStartedActivity();
    }
    return activity;
  }

  /** Runs the main looper until condition holds, letting network replies arrive in between. */
  public static void idleUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  private static int wavDuration(String url) {
    try (InputStream in = new URL(url).openStream()) {
      byte[] header = new byte[44];
      new DataInputStream(in).readFully(header);
      int byteRate = littleEndian(header, 28);
      long dataSize = littleEndian(header, 40) & 0xffffffffL;
      return (int) (dataSize * 1000 / byteRate);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static int littleEndian(byte[] b, int at) {
    return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
  }

  private static synchronized void startAlbumServer(int port) {
    if (reachable(port)) return;
    try {
      Process server = new ProcessBuilder("python3", "stubs/album_server.py", String.valueOf(port))
          .inheritIO().start();
      Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
      for (int i = 0; i < 100 && !reachable(port); i++) Thread.sleep(50);
    } catch (IOException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  private static boolean reachable(int port) {
    try (Socket ignored = new Socket("127.0.0.1", port)) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
