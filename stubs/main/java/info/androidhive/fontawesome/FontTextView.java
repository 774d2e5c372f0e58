package info.androidhive.fontawesome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the FontTextView of info.androidhive:fontawesome, which no registry serves: a plain
 * TextView with the constructors that layout inflation needs. Without the icon font, the icon
 * buttons show the word that their layout gives them.
 */
public class FontTextView extends TextView {
  public FontTextView(Context context) {
    super(context);
  }

  public FontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
