/*
 * Shows a LINE PIN code, passed in through its arguments, in a small dialog with a close button.
 * newInstance stores the code under PIN_CODE. onCreateView inflates the layout and binds the two
 * views with ButterKnife, so they are set before onViewCreated fills in the code and wires the
 * button.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import app.dialog.BaseDialogFragment;

/**
 * Shows the PIN code a LINE login asks the user to confirm in the LINE app, with a button that
 * closes the dialog.
 */
public class LinePinCodeDialogFragment extends BaseDialogFragment {
  @BindView(R.id.button_line_pin_code_dialog_code)
  TextView mTextViewCode;
  @BindView(R.id.button_line_pin_code_dialog_close)
  Button mButtonClose;

  public static LinePinCodeDialogFragment newInstance(final String pinCode) {
    final Bundle args = new Bundle();
    args.putString("PIN_CODE", pinCode);
    final LinePinCodeDialogFragment fragment = new LinePinCodeDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean isFullScreenDialog() {
    // Shown as a regular-size dialog rather than full screen.
    return false;
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_line_pin_code_dialog, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Missing arguments or a null PIN show empty text.
    mTextViewCode.setText(getArguments() != null ? getArguments().getString("PIN_CODE", "") : "");
    mButtonClose.setOnClickListener(v -> dismiss());
  }
}
