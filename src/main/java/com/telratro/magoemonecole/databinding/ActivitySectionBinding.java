/*
 * Gives typed access to the views of R.layout.activity_section, whose root is a RelativeLayout:
 * three text views, an AspectRatioImageView and three ImageViews. inflate builds the tree and
 * passes it to bind. bind looks up all seven views in a fixed order and either returns a complete
 * instance or throws a NullPointerException naming the first id it did not find.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;
import com.telratro.magoemonecole.layout.AspectRatioImageView;

public final class ActivitySectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closebt;

  @NonNull
  public final ImageView navnext;

  @NonNull
  public final ImageView navprec;

  @NonNull
  public final TextView page;

  /**
   * Typed as the project's AspectRatioImageView, so the view with this id must be of that class.
   * The generic lookup result is cast on assignment, and a view of a different class fails there
   * with ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView sectionimage;

  @NonNull
  public final TextView sectiontext;

  @NonNull
  public final TextView sectiontitle;

  /**
   * Private, so bind supplies views that are already checked.
   */
  private ActivitySectionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closebt,
      @NonNull ImageView navnext, @NonNull ImageView navprec, @NonNull TextView page,
      @NonNull AspectRatioImageView sectionimage, @NonNull TextView sectiontext,
      @NonNull TextView sectiontitle) {
    this.rootView = rootView;
    this.closebt = closebt;
    this.navnext = navnext;
    this.navprec = navprec;
    this.page = page;
    this.sectionimage = sectionimage;
    this.sectiontext = sectiontext;
    this.sectiontitle = sectiontitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root; attaching, when requested, follows
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static ActivitySectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so the exit path below can name the view that was null.
    missingId: {
      id = R.id.closebt;
      ImageView closebt = ViewBindings.findChildViewById(rootView, id);
      if (closebt == null) {
        break missingId;
      }

      id = R.id.navnext;
      ImageView navnext = ViewBindings.findChildViewById(rootView, id);
      if (navnext == null) {
        break missingId;
      }

      id = R.id.navprec;
      ImageView navprec = ViewBindings.findChildViewById(rootView, id);
      if (navprec == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.sectionimage;
      AspectRatioImageView sectionimage = ViewBindings.findChildViewById(rootView, id);
      if (sectionimage == null) {
        break missingId;
      }

      id = R.id.sectiontext;
      TextView sectiontext = ViewBindings.findChildViewById(rootView, id);
      if (sectiontext == null) {
        break missingId;
      }

      id = R.id.sectiontitle;
      TextView sectiontitle = ViewBindings.findChildViewById(rootView, id);
      if (sectiontitle == null) {
        break missingId;
      }

      return new ActivitySectionBinding((RelativeLayout) rootView, closebt, navnext, navprec, page,
          sectionimage, sectiontext, sectiontitle);
    }
    // Example: if sectionimage is missing, four lookups pass and the fifth breaks out with id set
    // to R.id.sectionimage; sectiontext and sectiontitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
