package host;

import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.annotation.ClassName;

/**
 * Stand-in for the phone's media session service, which Robolectric only stubs: each session that
 * the app creates gets an in-process ISession / ISessionController pair. A controller call X(pkg,
 * args) reaches the session's ISessionCallback as onX(pkg, pid, uid, args); what the session sets
 * (metadata, playback state, extras, events) reaches the controllers' callbacks and getters.
 * Applied to every run through robolectric.properties.
 */
@Implements(MediaSessionManager.class)
public class InProcessMediaSessionManager extends ShadowMediaSessionManager {

  @Implementation
  protected ISession createSession(
      @ClassName("android.media.session.MediaSession$CallbackStub") Object callback,
      String tag, Bundle sessionInfo) {
    return new Session((ISessionCallback) callback).session;
  }

  private static final class Session {
    final ISessionCallback callback;
    final List<ISessionControllerCallback> listeners = new ArrayList<>();
    final Binder binder = new Binder();
    final ISessionController controller = proxy(ISessionController.class, this::onController);
    final ISession session = proxy(ISession.class, this::onSession);
    MediaMetadata metadata;
    PlaybackState state;
    Bundle extras;

    Session(ISessionCallback callback) {
      this.callback = callback;
    }

    Object onSession(Method method, Object[] args) throws Exception {
      switch (method.getName()) {
        case "getController":
          return controller;
        case "setMetadata":
          metadata = (MediaMetadata) args[0];
          for (ISessionControllerCallback l : copy()) l.onMetadataChanged(metadata);
          return null;
        case "setPlaybackState":
          state = (PlaybackState) args[0];
          for (ISessionControllerCallback l : copy()) l.onPlaybackStateChanged(state);
          return null;
        case "setExtras":
          extras = (Bundle) args[0];
          for (ISessionControllerCallback l : copy()) l.onExtrasChanged(extras);
          return null;
        case "sendEvent":
          for (ISessionControllerCallback l : copy()) l.onEvent((String) args[0], (Bundle) args[1]);
          return null;
        case "destroySession":
          for (ISessionControllerCallback l : copy()) l.onSessionDestroyed();
          return null;
        default:
          return null;
      }
    }

    Object onController(Method method, Object[] args) throws Exception {
      String name = method.getName();
      switch (name) {
        case "registerCallback":
          listeners.add((ISessionControllerCallback) args[1]);
          return null;
        case "unregisterCallback":
          listeners.removeIf(l -> l.asBinder() == ((ISessionControllerCallback) args[0]).asBinder());
          return null;
        case "getMetadata":
          return metadata;
        case "getPlaybackState":
          return state;
        case "getExtras":
          return extras;
        case "getPackageName":
        case "getTag":
          // Package name and tag come back empty here, whereas Android's MediaController reports
          // the session owner's package and the session's tag.
          return "";
        case "getFlags":
          // Flags and rating type are fixed at 0 here because the session's setFlags and
          // setRatingType are ignored; Android returns what the session set.
          return 0L;
        case "getRatingType":
          return 0;
        case "sendMediaButton":
          // Media buttons are not delivered here and report false, unlike Android, which passes
          // them on to the session's callback.
          return false;
        default:
          // Other getters, such as getQueue, give null here, so a queue set on the session never
          // reaches the controllers, unlike Android.
          if (name.startsWith("get") || args == null || !(args[0] instanceof String)) return null;
      }
      String target = name.equals("sendCommand") ? "onCommand"
          : name.equals("sendCustomAction") ? "onCustomAction"
          : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
      for (Method m : ISessionCallback.class.getMethods()) {
        if (m.getName().equals(target) && m.getParameterCount() == args.length + 2) {
          Object[] callArgs = new Object[args.length + 2];
          callArgs[0] = args[0];
          callArgs[1] = Process.myPid();
          callArgs[2] = Process.myUid();
          System.arraycopy(args, 1, callArgs, 3, args.length - 1);
          m.invoke(callback, callArgs);
        }
      }
      return null;
    }

    List<ISessionControllerCallback> copy() {
      return new ArrayList<>(listeners);
    }

    interface Handler {
      Object handle(Method method, Object[] args) throws Exception;
    }

    <T> T proxy(Class<T> type, Handler handler) {
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
          (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
              switch (method.getName()) {
                case "equals": return p == args[0];
                case "hashCode": return System.identityHashCode(p);
                default: return type.getSimpleName();
              }
            }
            if (method.getName().equals("asBinder")) return binder;
            try {
              return handler.handle(method, args);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
          }));
    }
  }
}
