/*
 * Binds the six view fields of an AccountBinderRegister. bind looks each view up by resource id in
 * the given source and casts it to the field's type. unbind sets the same six fields back to null
 * so the activity no longer references its views. ButterKnife.bind in the activity's onCreate
 * reaches bind, so the fields are filled before initViews reads them.
 */
package com.ralvavio.formwork.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sh.pangea.zj.R;

public class AccountBinderRegister$$ViewBinder<T extends AccountBinderRegister> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a missing
    // view stops here rather than later in initViews.
    view = finder.findRequiredView(source, R.id.item01, "field 'item01'");
    target.item01 = finder.castView(view, R.id.item01, "field 'item01'");
    view = finder.findRequiredView(source, R.id.item02, "field 'item02'");
    target.item02 = finder.castView(view, R.id.item02, "field 'item02'");
    view = finder.findRequiredView(source, R.id.item03, "field 'item03'");
    target.item03 = finder.castView(view, R.id.item03, "field 'item03'");
    // The back_arrow id feeds the btBack field; the resource id and the field name need not match.
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'btBack'");
    target.btBack = finder.castView(view, R.id.back_arrow, "field 'btBack'");
    view = finder.findRequiredView(source, R.id.tv_unbindler, "field 'tvUnbindler'");
    target.tvUnbindler = finder.castView(view, R.id.tv_unbindler, "field 'tvUnbindler'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.title_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.item01 = null;
    target.item02 = null;
    target.item03 = null;
    target.btBack = null;
    target.tvUnbindler = null;
    target.tvName = null;
  }
}
