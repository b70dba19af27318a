/*
 * Holds typed references into the R.layout.activity_scolarite tree, whose root is a ScrollView and
 * whose views include a TableLayout, a header TableRow, a page-count text and previous and next
 * buttons. inflate builds the tree and passes it to bind. bind finds seven views by id in a fixed
 * order and reuses the root as scrollView. It throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.telratro.magoemonecole.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telratro.magoemonecole.R;

public final class ActivityScolariteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final LinearLayout linearLayoutTblHead;

  @NonNull
  public final TableLayout main;

  @NonNull
  public final TableRow rowHeader;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvID;

  @NonNull
  public final TextView txtPageCount;

  /**
   * Private, so bind is the only caller.
   */
  private ActivityScolariteBinding(@NonNull ScrollView rootView, @NonNull Button btnNext,
      @NonNull Button btnPrevious, @NonNull LinearLayout linearLayoutTblHead,
      @NonNull TableLayout main, @NonNull TableRow rowHeader, @NonNull ScrollView scrollView,
      @NonNull TextView tvID, @NonNull TextView txtPageCount) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.linearLayoutTblHead = linearLayoutTblHead;
    this.main = main;
    this.rowHeader = rowHeader;
    this.scrollView = scrollView;
    this.tvID = tvID;
    this.txtPageCount = txtPageCount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScolariteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScolariteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the result the layout root; attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scolarite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, otherwise the casts throw ClassCastException.
   */
  @NonNull
  public static ActivityScolariteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      Button btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.linearLayout_tblHead;
      LinearLayout linearLayoutTblHead = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTblHead == null) {
        break missingId;
      }

      id = R.id.main;
      TableLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.rowHeader;
      TableRow rowHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowHeader == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so id still holds R.id.rowHeader here. If the root is
      // not a ScrollView, this cast fails before the missing-id path is reached.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tvID;
      TextView tvID = ViewBindings.findChildViewById(rootView, id);
      if (tvID == null) {
        break missingId;
      }

      id = R.id.txtPageCount;
      TextView txtPageCount = ViewBindings.findChildViewById(rootView, id);
      if (txtPageCount == null) {
        break missingId;
      }

      return new ActivityScolariteBinding((ScrollView) rootView, btnNext, btnPrevious,
          linearLayoutTblHead, main, rowHeader, scrollView, tvID, txtPageCount);
    }
    // Example: a tree lacking txtPageCount passes the first six lookups, breaks out on the
    // seventh, and the message names txtPageCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
