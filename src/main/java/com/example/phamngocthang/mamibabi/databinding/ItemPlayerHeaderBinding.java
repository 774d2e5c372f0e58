/*
 * Gives typed access to the player header item layout: play-all and time-off container layouts, a
 * RoundedImageView album cover, and text views for the album name, description and time-off label.
 * inflate builds the layout, optionally attaches it, and then calls bind. bind finds all six
 * children by ID in declaration order and returns an instance only if every one is present;
 * otherwise it throws, naming the first missing view.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemPlayerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both button fields are typed as LinearLayout; if the layout gives these IDs a different view
   * type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnPlayAll;

  @NonNull
  public final LinearLayout btnTimeOff;

  @NonNull
  public final RoundedImageView imgAlbumCover;

  @NonNull
  public final TextView txtAlbumDescription;

  @NonNull
  public final TextView txtAlbumName;

  @NonNull
  public final TextView txtTimeOff;

  private ItemPlayerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnPlayAll, @NonNull LinearLayout btnTimeOff,
      @NonNull RoundedImageView imgAlbumCover, @NonNull TextView txtAlbumDescription,
      @NonNull TextView txtAlbumName, @NonNull TextView txtTimeOff) {
    this.rootView = rootView;
    this.btnPlayAll = btnPlayAll;
    this.btnTimeOff = btnTimeOff;
    this.imgAlbumCover = imgAlbumCover;
    this.txtAlbumDescription = txtAlbumDescription;
    this.txtAlbumName = txtAlbumName;
    this.txtTimeOff = txtTimeOff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the call returns the header's own root for bind;
    // attaching is a separate step below.
    View root = inflater.inflate(R.layout.item_player_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error path after the block names the view that was
    // not found.
    missingId: {
      id = R.id.btnPlayAll;
      LinearLayout btnPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAll == null) {
        break missingId;
      }

      id = R.id.btnTimeOff;
      LinearLayout btnTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeOff == null) {
        break missingId;
      }

      id = R.id.imgAlbumCover;
      RoundedImageView imgAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumCover == null) {
        break missingId;
      }

      id = R.id.txtAlbumDescription;
      TextView txtAlbumDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumDescription == null) {
        break missingId;
      }

      id = R.id.txtAlbumName;
      TextView txtAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumName == null) {
        break missingId;
      }

      id = R.id.txtTimeOff;
      TextView txtTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeOff == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new ItemPlayerHeaderBinding((LinearLayout) rootView, btnPlayAll, btnTimeOff,
          imgAlbumCover, txtAlbumDescription, txtAlbumName, txtTimeOff);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
