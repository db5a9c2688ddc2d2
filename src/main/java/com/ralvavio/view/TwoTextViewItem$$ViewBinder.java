/*
 * A ButterKnife binder for TwoTextViewItem. For each of the three annotated fields, bind finds the
 * view by its id in source, casts it and stores it in the package-visible field, and unbind sets
 * all three to null. findRequiredView fails if a view is missing, and its message names the field.
 */
package com.ralvavio.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sh.pangea.zj.R;

public class TwoTextViewItem$$ViewBinder<T extends TwoTextViewItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_user_type, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_type_value, "field 'tvTitleValue'");
    target.tvTitleValue = finder.castView(view, R.id.tv_user_type_value, "field 'tvTitleValue'");
    view = finder.findRequiredView(source, R.id.et_user_type_value, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_user_type_value, "field 'editText'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTitleValue = null;
    target.editText = null;
  }
}
