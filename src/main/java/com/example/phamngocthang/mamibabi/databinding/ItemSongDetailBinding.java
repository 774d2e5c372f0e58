/*
 * Gives typed access to the song detail list item: a content LinearLayout, text views for the
 * track number, name and duration, and a play-icon FontTextView. inflate builds the layout and
 * passes the root to bind, which looks up the five children by ID in a fixed order. A returned
 * instance therefore has every field set, and a missing child aborts with an exception naming its
 * ID.
 */
package com.example.phamngocthang.mamibabi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.phamngocthang.mamibabi.R;

import info.androidhive.fontawesome.FontTextView;

public final class ItemSongDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is a different view from sDTContentView, which is a child
   * LinearLayout found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sDTContentView;

  @NonNull
  public final TextView sDTDuration;

  @NonNull
  public final TextView sDTName;

  @NonNull
  public final TextView sDTNum;

  @NonNull
  public final FontTextView sDTPlayIcon;

  private ItemSongDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sDTContentView, @NonNull TextView sDTDuration,
      @NonNull TextView sDTName, @NonNull TextView sDTNum, @NonNull FontTextView sDTPlayIcon) {
    this.rootView = rootView;
    this.sDTContentView = sDTContentView;
    this.sDTDuration = sDTDuration;
    this.sDTName = sDTName;
    this.sDTNum = sDTNum;
    this.sDTPlayIcon = sDTPlayIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the item unattached, leaving the caller to add the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the item's own root, not the parent.
    View root = inflater.inflate(R.layout.item_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to that view's ID.
    missingId: {
      id = R.id.sDTContentView;
      LinearLayout sDTContentView = ViewBindings.findChildViewById(rootView, id);
      if (sDTContentView == null) {
        break missingId;
      }

      id = R.id.sDTDuration;
      TextView sDTDuration = ViewBindings.findChildViewById(rootView, id);
      if (sDTDuration == null) {
        break missingId;
      }

      id = R.id.sDTName;
      TextView sDTName = ViewBindings.findChildViewById(rootView, id);
      if (sDTName == null) {
        break missingId;
      }

      id = R.id.sDTNum;
      TextView sDTNum = ViewBindings.findChildViewById(rootView, id);
      if (sDTNum == null) {
        break missingId;
      }

      id = R.id.sDTPlayIcon;
      FontTextView sDTPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (sDTPlayIcon == null) {
        break missingId;
      }

      // The cast requires the item's root element to be a LinearLayout.
      return new ItemSongDetailBinding((LinearLayout) rootView, sDTContentView, sDTDuration, sDTName,
          sDTNum, sDTPlayIcon);
    }
    // Resolves the failing ID to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
