/*
 * Binds the required contentEt view into the activity's mEditText field, failing if it is absent,
 * and clears that field again when unbound.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selrilia.home.R;

public class CreateNewHornConetentActivity$$ViewBinder<T extends CreateNewHornConetentActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.contentEt, "field 'mEditText'");
		target.mEditText = finder.castView(view, R.id.contentEt, "field 'mEditText'");
	}

	@Override
	public void unbind(T target) {
		target.mEditText = null;
	}

}
