/*
 * Collects feedback text and a contact phone number and submits both through SuggestPresenter,
 * which reports the outcome back through onCommitState.
 */
package com.brirolor.iot.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirolor.iot.R;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.SuggestPresenter;
import com.brirolor.iot.viewinterface.SuggestInterface;
import com.velravan.views.CalculateNumberEditText;

public class SuggestFragment extends AppBaseFragment<SuggestInterface, SuggestPresenter> implements SuggestInterface, View.OnClickListener {
	private CalculateNumberEditText inputEt;
	private Button commitBtn;
	private EditText phoneEt;

	@Override
	protected SuggestPresenter createPresenter() {
		return new SuggestPresenter();
	}

	@Override
	protected int setContentViewId() {
		return R.layout.fragment_suggest;
	}

	@Override
	protected boolean isNeedToolbar() {
		return true;
	}

	@Override
	protected void getBundleValues(Bundle bundle) {
	}

	@Override
	protected void initView(View view) {
		initToolBar(false, R.string.suggest);
		inputEt = $(R.id.fragment_suggest_editText);
		commitBtn = $(R.id.fragment_suggest_commit_button);
		phoneEt = $(R.id.fragment_suggest_phone_editText);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	public static SuggestFragment newInstance() {
		return new SuggestFragment();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fragment_suggest_commit_button) {
			// The phone number is trimmed here, while the feedback text is passed as the counting
			// edit text returns it.
			mPresenter.commitSuggest(inputEt.getInputText(), phoneEt.getText().toString().trim());
		}
	}

	@Override
	public void onCommitState(boolean isSuccess, String errorMsg) {
		// The presenter's message is shown for both outcomes. Only success clears the feedback
		// text, and the phone number stays in place.
		showMsg(errorMsg);
		if (isSuccess) {
			inputEt.claerInputText();
		}
	}
}
