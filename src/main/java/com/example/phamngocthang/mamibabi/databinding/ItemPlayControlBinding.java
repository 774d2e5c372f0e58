/*
 * Gives typed access to the play-control item layout: play, pause, previous and next FontTextView
 * buttons, a ProgressBar, and text views for the current track, album, elapsed time and total
 * duration. inflate builds the layout and delegates to bind, which looks up each required child by
 * ID and throws on the first absent one. controllerView is not found among the children: it is the
 * root LinearLayout itself, so getRoot and controllerView return the same object. Fields are final
 * and set only through the private constructor.
 */
package com.example.phamngocthang.mamibabi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.phamngocthang.mamibabi.R;

import info.androidhive.fontawesome.FontTextView;

public final class ItemPlayControlBinding implements ViewBinding {
  /**
   * Same object as controllerView; both come from casting the single view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView btnNext;

  @NonNull
  public final FontTextView btnPause;

  @NonNull
  public final FontTextView btnPlay;

  @NonNull
  public final FontTextView btnPrev;

  /**
   * Bound to the root rather than to a child, so it can never be missing and has no null check in
   * bind.
   */
  @NonNull
  public final LinearLayout controllerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtCurrentAlbum;

  @NonNull
  public final TextView txtCurrentDuration;

  @NonNull
  public final TextView txtCurrentMusic;

  @NonNull
  public final TextView txtDuration;

  private ItemPlayControlBinding(@NonNull LinearLayout rootView, @NonNull FontTextView btnNext,
      @NonNull FontTextView btnPause, @NonNull FontTextView btnPlay, @NonNull FontTextView btnPrev,
      @NonNull LinearLayout controllerView, @NonNull ProgressBar progress,
      @NonNull TextView txtCurrentAlbum, @NonNull TextView txtCurrentDuration,
      @NonNull TextView txtCurrentMusic, @NonNull TextView txtDuration) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.btnPrev = btnPrev;
    this.controllerView = controllerView;
    this.progress = progress;
    this.txtCurrentAlbum = txtCurrentAlbum;
    this.txtCurrentDuration = txtCurrentDuration;
    this.txtCurrentMusic = txtCurrentMusic;
    this.txtDuration = txtDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so no container layout params are applied and the caller
    // must add the root to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the inflated root, which bind expects; adding
    // it to the parent happens below if asked.
    View root = inflater.inflate(R.layout.item_play_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayControlBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the ID that was not found; control reaches the
    // return only when all nine lookups succeed.
    missingId: {
      id = R.id.btnNext;
      FontTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPause;
      FontTextView btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      FontTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      FontTextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      // The root is not searched for among its own children: it is cast and reused, so this step
      // cannot fail on a missing ID, but it throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout controllerView = (LinearLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txtCurrentAlbum;
      TextView txtCurrentAlbum = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentAlbum == null) {
        break missingId;
      }

      id = R.id.txtCurrentDuration;
      TextView txtCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentDuration == null) {
        break missingId;
      }

      id = R.id.txtCurrentMusic;
      TextView txtCurrentMusic = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentMusic == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as controllerView.
      return new ItemPlayControlBinding((LinearLayout) rootView, btnNext, btnPause, btnPlay, btnPrev,
          controllerView, progress, txtCurrentAlbum, txtCurrentDuration, txtCurrentMusic,
          txtDuration);
    }
    // Reached only through a break; getResourceName resolves the failing ID to package:id/name
    // form for the message, so a missing progress view is reported by its progress entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
