/*
 * Gives typed access to the views of the time-off fragment layout: six plain text buttons and a
 * dismiss FontTextView under a root LinearLayout. inflate builds the layout, optionally adds it to
 * a parent, and hands the root to bind. bind looks up the seven children in a fixed order and
 * either returns a fully populated instance or throws, naming the first missing ID. Instances do
 * not change after construction.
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

public final class FragmentTimeOffBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, the type that the cast in bind requires the layout
   * root to have.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final FontTextView btnDismiss;

  private FragmentTimeOffBinding(@NonNull LinearLayout rootView, @NonNull TextView btn1,
      @NonNull TextView btn2, @NonNull TextView btn3, @NonNull TextView btn4,
      @NonNull TextView btn5, @NonNull TextView btn6, @NonNull FontTextView btnDismiss) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btnDismiss = btnDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeOffBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the caller adds the returned root view
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate returning the layout root rather than the parent; attaching is
    // done below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_time_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeOffBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn1 through btn6, then btnDismiss; the first null jumps past the return to the
    // error path, with id still set to that view's ID.
    missingId: {
      id = R.id.btn1;
      TextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      TextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      TextView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      TextView btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      TextView btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      FontTextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // Every reference passed here has been null-checked above, which is what keeps the @NonNull
      // fields true.
      return new FragmentTimeOffBinding((LinearLayout) rootView, btn1, btn2, btn3, btn4, btn5, btn6,
          btnDismiss);
    }
    // getResourceName converts the int ID into a readable resource name, so a missing btn4 is
    // reported by its btn4 entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
