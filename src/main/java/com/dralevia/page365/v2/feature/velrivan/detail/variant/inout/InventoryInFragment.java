/*
 * Dialog fragment whose layout holds a date-time field; tapping the field opens a picker, and the
 * picked time is written back as relative text. The field is bound in onCreateView and only wired
 * up in onViewCreated, so initViews relies on that binding having already run.
 */
package com.dralevia.page365.v2.feature.velrivan.detail.variant.inout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialogFragment;
import app.ui.DateTimeUtils;
import callback.ResultCallback;

import java.util.Calendar;

public class InventoryInFragment extends BaseDialogFragment implements View.OnClickListener
{
	@BindView(R.id.editttext_inventory_in_date_time)
	MaterialEditText mEditTextDateTime;

	/**
	 * Receives the picked Calendar and shows its epoch milliseconds as formatted by
	 * DateTimeUtils.formatRelativeTime with the fragment's context.
	 */
	private ResultCallback<Calendar> dateSetListener = new ResultCallback<Calendar>()
	{
		@Override
		public void onResult(Calendar calendar)
		{
			mEditTextDateTime.setText(DateTimeUtils.formatRelativeTime(getContext(), calendar.getTimeInMillis()));
		}
	};

	private void initViews()
	{
		makeTextSelectable(mEditTextDateTime);
		mEditTextDateTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Compares ids so that only taps on the date-time field open the picker; the picker hands
		// its result to dateSetListener.
		if (v.getId() == mEditTextDateTime.getId())
			DateTimeUtils.createPicker(getContext(), true, true, null, dateSetListener).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_inventory_in, container, false);
		// Binding fills mEditTextDateTime; before this call the field is null.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}
}
