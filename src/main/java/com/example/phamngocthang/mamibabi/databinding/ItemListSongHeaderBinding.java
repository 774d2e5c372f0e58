/*
 * Wraps the list-song header layout, whose root LinearLayout has no child views that need binding,
 * so the root is the only thing held. inflate builds the layout and passes it to bind, which only
 * checks for null and casts.
 */
package com.example.phamngocthang.mamibabi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.phamngocthang.mamibabi.R;

public final class ItemListSongHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemListSongHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSongHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSongHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_song_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSongHeaderBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only thing that rejects a null root;
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a LinearLayout.
    return new ItemListSongHeaderBinding((LinearLayout) rootView);
  }
}
