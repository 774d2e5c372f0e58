/*
 * Binds the fragment_media_list2 layout. inflate builds the view tree, and bind looks up the three
 * required children by ID. A binding is returned only when all three are found; otherwise bind
 * throws and names the first missing ID. The layout's root must be a FrameLayout, because bind
 * casts it.
 */
package com.example.phamngocthang.mamibabi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.phamngocthang.mamibabi.R;

/**
 * Typed references to the views of fragment_media_list2: the row container, the loading spinner
 * and the network error view.
 */
public final class FragmentMediaList2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView networkError;

  @NonNull
  public final LinearLayout xxcontainer;

  private FragmentMediaList2Binding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingSpinner, @NonNull TextView networkError,
      @NonNull LinearLayout xxcontainer) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.networkError = networkError;
    this.xxcontainer = xxcontainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaList2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* XML attributes are not resolved against any parent,
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view explicitly when attachToParent is set; that
    // branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaList2Binding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so after a break the exception can name the first required
    // child that was absent.
    int id;
    missingId: {
      id = R.id.loadingSpinner;
      // Searches rootView's descendants. A null result means the inflated layout has no view with
      // this ID.
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.networkError;
      TextView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.xxcontainer;
      LinearLayout xxcontainer = ViewBindings.findChildViewById(rootView, id);
      if (xxcontainer == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMediaList2Binding((FrameLayout) rootView, loadingSpinner, networkError,
          xxcontainer);
    }
    // getResourceName gives the full package:id/entry name, so the message says exactly which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
