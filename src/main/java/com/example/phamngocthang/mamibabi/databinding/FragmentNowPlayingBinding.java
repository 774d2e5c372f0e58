/*
 * Gives typed access to the views of the now-playing fragment layout: a root RelativeLayout
 * holding previous, next and media buttons, title, subtitle, position and duration labels, and a
 * seek bar. A caller gets an instance from inflate, which builds the layout and hands the new root
 * to bind, or from bind directly on a view that is already inflated. bind looks up each required
 * child by resource ID and stops at the first one that is absent, so a returned instance holds a
 * non-null reference in every field. All fields are final and set once in the private constructor.
 */
package com.example.phamngocthang.mamibabi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.phamngocthang.mamibabi.R;

import info.androidhive.fontawesome.FontTextView;

public final class FragmentNowPlayingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers get the whole inflated tree as its
   * concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView btnNext;

  @NonNull
  public final FontTextView btnPrev;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FontTextView mediaButton;

  @NonNull
  public final LinearLayout mediaButtonContainer;

  @NonNull
  public final TextView position;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private FragmentNowPlayingBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView btnNext, @NonNull FontTextView btnPrev, @NonNull TextView duration,
      @NonNull FontTextView mediaButton, @NonNull LinearLayout mediaButtonContainer,
      @NonNull TextView position, @NonNull SeekBar progressBar, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.duration = duration;
    this.mediaButton = mediaButton;
    this.mediaButtonContainer = mediaButtonContainer;
    this.position = position;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attach is
    // always false, which keeps the return value the layout's own root rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_now_playing, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNowPlayingBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break out of the labelled block the
    // error message names exactly the view that was not found.
    int id;
    // Each lookup breaks out of this block on null; reaching the return at its end means all nine
    // children were found.
    missingId: {
      id = R.id.btnNext;
      FontTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      FontTextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.mediaButton;
      FontTextView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.media_button_container;
      LinearLayout mediaButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaButtonContainer == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentNowPlayingBinding((RelativeLayout) rootView, btnNext, btnPrev, duration,
          mediaButton, mediaButtonContainer, position, progressBar, subtitle, title);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its full resource name
    // in package:id/name form, so a missing title view is reported by its title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
