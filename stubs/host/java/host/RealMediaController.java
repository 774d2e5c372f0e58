package host;

import android.media.session.MediaController;
import org.robolectric.annotation.Implements;

/**
 * Stand-in part of the phone's media session service: replaces Robolectric's ShadowMediaController,
 * which answers only values that a test set, so that MediaController runs its own code against the
 * in-process session of InProcessMediaSessionManager. Applied through robolectric.properties.
 */
@Implements(MediaController.class)
public class RealMediaController {}
