/*
 * Copies the views of the BundlerAccountInfoActivity layout into that activity's fields and clears
 * them again. bind looks up each id in the source through the finder and casts the view to the
 * field's type. unbind sets the same nine fields back to null. Each call passes a text naming the
 * field, so a failed lookup or cast can report which field it was for. bind only works after the
 * layout holding these ids has been set.
 */
package com.ralvavio.formwork.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sh.pangea.zj.R;
import com.ralvavio.view.CircleImageView;
import com.ralvavio.view.TwoTextViewItem;

public class BundlerAccountInfoActivity$$ViewBinder<T extends BundlerAccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each view is only needed until it has been cast into its field.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout without
    // any one of these ids stops the whole bind.
    view = finder.findRequiredView(source, R.id.cir_img_user_head, "field 'circleImageView'");
    target.circleImageView = (CircleImageView) finder.castView(view, R.id.cir_img_user_head, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'tvHeadName'");
    target.tvHeadName = (TextView) finder.castView(view, R.id.head_name, "field 'tvHeadName'");
    view = finder.findRequiredView(source, R.id.head_number, "field 'tvHeadNumber'");
    target.tvHeadNumber = (TextView) finder.castView(view, R.id.head_number, "field 'tvHeadNumber'");
    view = finder.findRequiredView(source, R.id.item01, "field 'item01'");
    target.item01 = (TwoTextViewItem) finder.castView(view, R.id.item01, "field 'item01'");
    view = finder.findRequiredView(source, R.id.item02, "field 'item02'");
    target.item02 = (TwoTextViewItem) finder.castView(view, R.id.item02, "field 'item02'");
    view = finder.findRequiredView(source, R.id.item03, "field 'item03'");
    target.item03 = (TwoTextViewItem) finder.castView(view, R.id.item03, "field 'item03'");
    view = finder.findRequiredView(source, R.id.item04, "field 'item04'");
    target.item04 = (TwoTextViewItem) finder.castView(view, R.id.item04, "field 'item04'");
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'btBack'");
    target.btBack = (Button) finder.castView(view, R.id.back_arrow, "field 'btBack'");
    view = finder.findRequiredView(source, R.id.tv_unbindler, "field 'tvUnbindler'");
    target.tvUnbindler = (TextView) finder.castView(view, R.id.tv_unbindler, "field 'tvUnbindler'");
  }

  /**
   * Releases exactly the fields that bind filled. A field added to bind needs a matching line
   * here, or the activity keeps holding that view.
   */
  @Override
  public void unbind(T target) {
    target.circleImageView = null;
    target.tvHeadName = null;
    target.tvHeadNumber = null;
    target.item01 = null;
    target.item02 = null;
    target.item03 = null;
    target.item04 = null;
    target.btBack = null;
    target.tvUnbindler = null;
  }
}
