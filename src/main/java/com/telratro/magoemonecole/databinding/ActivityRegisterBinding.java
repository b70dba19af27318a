/*
 * Holds typed references into the registration layout, whose root is a DrawerLayout, so callers
 * reach its form fields, buttons and toolbar without their own lookups. inflate builds the tree
 * from R.layout.activity_register and passes it to bind, and bind can also be called on a tree
 * inflated elsewhere. bind fills fourteen references: thirteen come from id lookups in a fixed
 * order, and drawerDesignSupportLayout is the root itself. bind either returns a complete instance
 * or throws a NullPointerException naming the first missing id.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telratro.magoemonecole.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView btnLinkToRegisterScreen;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Same object as rootView and getRoot(); it is taken from the root, not searched for by id.
   */
  @NonNull
  public final DrawerLayout drawerDesignSupportLayout;

  @NonNull
  public final EditText emailRegister;

  @NonNull
  public final EditText emailSecours;

  @NonNull
  public final EditText nomRegister;

  @NonNull
  public final EditText passwordConfirm;

  @NonNull
  public final EditText passwordRegister;

  @NonNull
  public final EditText prenomRegister;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final EditText telephone;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton userProfilePhoto;

  /**
   * Only bind calls this, with every argument already checked for null.
   */
  private ActivityRegisterBinding(@NonNull DrawerLayout rootView,
      @NonNull TextView btnLinkToRegisterScreen, @NonNull Button btnRegister,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull DrawerLayout drawerDesignSupportLayout, @NonNull EditText emailRegister,
      @NonNull EditText emailSecours, @NonNull EditText nomRegister,
      @NonNull EditText passwordConfirm, @NonNull EditText passwordRegister,
      @NonNull EditText prenomRegister, @NonNull CoordinatorLayout rootLayout,
      @NonNull EditText telephone, @NonNull Toolbar toolbar,
      @NonNull ImageButton userProfilePhoto) {
    this.rootView = rootView;
    this.btnLinkToRegisterScreen = btnLinkToRegisterScreen;
    this.btnRegister = btnRegister;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.drawerDesignSupportLayout = drawerDesignSupportLayout;
    this.emailRegister = emailRegister;
    this.emailSecours = emailSecours;
    this.nomRegister = nomRegister;
    this.passwordConfirm = passwordConfirm;
    this.passwordRegister = passwordRegister;
    this.prenomRegister = prenomRegister;
    this.rootLayout = rootLayout;
    this.telephone = telephone;
    this.toolbar = toolbar;
    this.userProfilePhoto = userProfilePhoto;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the return value stays the layout
    // root that bind casts to DrawerLayout; attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout, otherwise the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so a null result breaks out with id naming the view that
    // was missing.
    missingId: {
      id = R.id.btnLinkToRegisterScreen;
      TextView btnLinkToRegisterScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkToRegisterScreen == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // No lookup and no id change here, because the root itself stands for this view. A wrong
      // root type therefore fails with ClassCastException at this cast rather than with the
      // missing-id message.
      DrawerLayout drawerDesignSupportLayout = (DrawerLayout) rootView;

      id = R.id.email_register;
      EditText emailRegister = ViewBindings.findChildViewById(rootView, id);
      if (emailRegister == null) {
        break missingId;
      }

      id = R.id.email_secours;
      EditText emailSecours = ViewBindings.findChildViewById(rootView, id);
      if (emailSecours == null) {
        break missingId;
      }

      id = R.id.nom_register;
      EditText nomRegister = ViewBindings.findChildViewById(rootView, id);
      if (nomRegister == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      EditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.password_register;
      EditText passwordRegister = ViewBindings.findChildViewById(rootView, id);
      if (passwordRegister == null) {
        break missingId;
      }

      id = R.id.prenom_register;
      EditText prenomRegister = ViewBindings.findChildViewById(rootView, id);
      if (prenomRegister == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.telephone;
      EditText telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_profile_photo;
      ImageButton userProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePhoto == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found their views.
      return new ActivityRegisterBinding((DrawerLayout) rootView, btnLinkToRegisterScreen,
          btnRegister, collapsingToolbarLayout, drawerDesignSupportLayout, emailRegister,
          emailSecours, nomRegister, passwordConfirm, passwordRegister, prenomRegister, rootLayout,
          telephone, toolbar, userProfilePhoto);
    }
    // Example: if btnRegister is absent, the second lookup returns null with id set to
    // R.id.btnRegister, so the message names that resource and no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
