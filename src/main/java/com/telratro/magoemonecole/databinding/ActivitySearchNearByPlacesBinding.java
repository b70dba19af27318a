/*
 * Gives typed access to the three buttons of the R.layout.activity_search_near_by_places tree,
 * whose root is a FrameLayout. inflate builds the tree and passes it to bind. bind finds
 * btnAltitude, btnLatitude and btnLongitude in that order and either returns a complete instance
 * or throws a NullPointerException naming the first id not found.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ActivitySearchNearByPlacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAltitude;

  @NonNull
  public final Button btnLatitude;

  @NonNull
  public final Button btnLongitude;

  private ActivitySearchNearByPlacesBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnAltitude, @NonNull Button btnLatitude, @NonNull Button btnLongitude) {
    this.rootView = rootView;
    this.btnAltitude = btnAltitude;
    this.btnLatitude = btnLatitude;
    this.btnLongitude = btnLongitude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchNearByPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchNearByPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root; when attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_search_near_by_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast in the return throws ClassCastException even when
   * all three buttons exist.
   */
  @NonNull
  public static ActivitySearchNearByPlacesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnAltitude;
      Button btnAltitude = ViewBindings.findChildViewById(rootView, id);
      if (btnAltitude == null) {
        break missingId;
      }

      id = R.id.btnLatitude;
      Button btnLatitude = ViewBindings.findChildViewById(rootView, id);
      if (btnLatitude == null) {
        break missingId;
      }

      id = R.id.btnLongitude;
      Button btnLongitude = ViewBindings.findChildViewById(rootView, id);
      if (btnLongitude == null) {
        break missingId;
      }

      return new ActivitySearchNearByPlacesBinding((FrameLayout) rootView, btnAltitude, btnLatitude,
          btnLongitude);
    }
    // Example: with only btnLatitude absent, the second lookup breaks out with id set to
    // R.id.btnLatitude, and btnLongitude is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
