/*
 * Shows a dialog that collects a username and password and hands them, with a profile taken from
 * its arguments, to login. onCreate reads the page id and a parcelled profile from the arguments
 * and creates a ShareApi client. onCreateView binds the views, and onViewCreated titles the
 * toolbar and attaches the click listener. A click on the login button runs validateAndLogin,
 * which marks each empty field with an error. It calls login only when both fields are filled and
 * a profile was supplied.
 */
package com.dralevia.page365.flow.settings.connectedapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.service.account.model.LineProfileGson;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.account.ShareApi;
import app.dialog.BaseDialogFragment;

public class LineLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {
  private ShareApi lineService;
  private String pageId;
  /**
   * Parcelable read from LINE_PROFILE_GSON; when it is absent, validation still shows field errors
   * but login is not reached.
   */
  private LineProfileGson lineProfile;
  @BindView(R.id.edittext_line_login_dialog_username)
  MaterialEditText mEditTextUsername;
  @BindView(R.id.edittext_line_login_dialog_password)
  MaterialEditText mEditTextPassword;
  @BindView(R.id.toolbar_main)
  Toolbar mToolbar;
  @BindView(R.id.button_line_login_dialog_login)
  Button mButtonLogin;
  @BindString(R.string.This_field_is_required)
  String LThis_field_is_required;

  private void login(final String username, final String password, final LineProfileGson profile) {

  }

  private void initToolbar() {
    mToolbar.setTitle(R.string.settings_line_header);
    setupToolbar(mToolbar);
  }

  private void setupListeners() {
    mButtonLogin.setOnClickListener(this);
  }

  @Override
  public boolean isFullScreenDialog() {
    return false;
  }

  @Override
  public void onClick(final View v) {
    // Matches by id rather than by instance, so a click from any view carrying the login button's
    // id starts validation.
    if (v.getId() == mButtonLogin.getId()) {
      validateAndLogin();
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      pageId = getArguments().getString("PAGE_ID", "");
      lineProfile = getArguments().getParcelable("LINE_PROFILE_GSON");
    }
    // A new client is created from the base class's API service on every onCreate.
    lineService = getApiService().create(ShareApi.class);
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_line_login_dialog, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initToolbar();
    setupListeners();
  }

  private void validateAndLogin() {
    final String password = getViewText(mEditTextPassword);
    final String username = getViewText(mEditTextUsername);

    // The password and the username are each checked before their results are combined. Both empty
    // fields therefore get an error in one pass, instead of stopping at the first.
    boolean isValid = !TextUtils.isEmpty(password);
    if (!isValid) {
      mEditTextPassword.setError(LThis_field_is_required);
      // Asks the field to remeasure after its error text changes.
      mEditTextPassword.requestLayout();
    }

    boolean isValidUsername = !TextUtils.isEmpty(username);
    if (!isValidUsername) {
      mEditTextUsername.setError(LThis_field_is_required);
      mEditTextUsername.requestLayout();
    }

    isValid = isValid && isValidUsername;

    if (isValid && lineProfile != null) {
      login(username, password, lineProfile);
    }
  }
}
