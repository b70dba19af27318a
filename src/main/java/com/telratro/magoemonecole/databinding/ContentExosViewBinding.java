/*
 * Exposes four views of one RelativeLayout-rooted layout as non-null fields: a recycler view, a
 * text view, an expandable list view and a web view. inflate builds the view tree and hands it to
 * bind. bind searches for each child in a fixed order and either wraps the root with all four or
 * throws, naming the first missing ID.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ContentExosViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listQuestionRecyclerView;

  @NonNull
  public final TextView noNotificationView;

  @NonNull
  public final ExpandableListView titleExpandableListView;

  @NonNull
  public final WebView trendinWebview;

  /**
   * Only bind calls this, after confirming that each of the four views was found.
   */
  private ContentExosViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listQuestionRecyclerView, @NonNull TextView noNotificationView,
      @NonNull ExpandableListView titleExpandableListView, @NonNull WebView trendinWebview) {
    this.rootView = rootView;
    this.listQuestionRecyclerView = listQuestionRecyclerView;
    this.noNotificationView = noNotificationView;
    this.titleExpandableListView = titleExpandableListView;
    this.trendinWebview = trendinWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExosViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is left detached and its XML layout attributes are not turned
    // into parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the explicit addView below does so only when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.content_exos_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExosViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The block is left early on the first null lookup; for instance, if titleExpandableListView
    // is absent, the web view lookup is skipped and the error names titleExpandableListView.
    missingId: {
      id = R.id.listQuestionRecyclerView;
      RecyclerView listQuestionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listQuestionRecyclerView == null) {
        break missingId;
      }

      id = R.id.noNotificationView;
      TextView noNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationView == null) {
        break missingId;
      }

      id = R.id.titleExpandableListView;
      // The view found under this ID must really be an ExpandableListView; a view of another class
      // here makes the assignment throw ClassCastException.
      ExpandableListView titleExpandableListView = ViewBindings.findChildViewById(rootView, id);
      if (titleExpandableListView == null) {
        break missingId;
      }

      id = R.id.trendin_webview;
      WebView trendinWebview = ViewBindings.findChildViewById(rootView, id);
      if (trendinWebview == null) {
        break missingId;
      }

      return new ContentExosViewBinding((RelativeLayout) rootView, listQuestionRecyclerView,
          noNotificationView, titleExpandableListView, trendinWebview);
    }
    // getResourceName converts the numeric ID saved before the break into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
