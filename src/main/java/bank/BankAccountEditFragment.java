/*
 * Dialog for editing a bank account's name and number, with the bank logo and a QR image shown
 * read-only. onCreate reads the account id, edit flag and account from the arguments.
 * onViewCreated finds the views, then builds the toolbar, sets the hints and fills the fields, in
 * that order. Save or done checks that both fields are filled, writes the text into the held
 * account, passes it to the listener and dismisses. Delete passes the account to the listener
 * without checking the fields.
 */
package bank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.dralevia.page365.R;
import com.dralevia.page365.service.settings.setting.model.BankAccountGson;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialogFragment;
import app.orders.ui.BankLogos;
import app.ui.ServiceLocator;

public class BankAccountEditFragment extends BaseDialogFragment {
	
	private boolean editMode;
	private String accountId;
	private BankAccountGson account;
	private ImageView bankLogo;
	private ImageView qrCode;
	private MaterialEditText nameInput;
	private MaterialEditText numberInput;
	private Toolbar toolbar;
	
	/**
	 * Starts with the locator's instance; newInstance replaces it through setListener. An instance
	 * recreated without newInstance keeps the locator value.
	 */
	private Listener listener = ServiceLocator.get(Listener.class);
	
	/**
	 * Same steps as submitEdit: stop if a field is empty, otherwise hand over the account and
	 * close.
	 */
	private void submitNew(){
		if (!validateInputs()) {
			return;
		}
		
			getListener().onSave(collectAccount());
			this.dismiss();
	}
	
	private void submitEdit(){
		if (!validateInputs()) {
			return;
		}
		
		getListener().onSave(this.collectAccount());
		this.dismiss();
	}
	
	/**
	 * Requires account to be set, which happens only when the arguments held account data. The
	 * logo is replaced only when BankLogos finds one, so the layout's default image stays
	 * otherwise.
	 */
	private void populateFields() {
		nameInput.setText(account.getName());
		numberInput.setText(account.getNumber());
		
		Drawable bankImage = BankLogos.getLogo(account.getBankName().getSlug(), bankLogo.getContext());
		if (bankImage != null) {
			bankLogo.setImageDrawable(bankImage);
		}
		// Glide ties the QR image request to this fragment's lifecycle.
		Glide.with(this)
		  .load(account.getQrCode())
		  .into(qrCode);
	}
	
	/**
	 * Writes the current text into the account held by this fragment and returns that same object.
	 */
	private BankAccountGson collectAccount() {
		account.setName(getViewText(nameInput));
		account.setNumber(getViewText(numberInput));

		return account;
	}
	
	/**
	 * editMode picks both the title and the menu: delete plus save when editing, a single done
	 * item otherwise.
	 */
	private void setupToolbar3(Toolbar toolbar) {
		setToolbarNavigation(toolbar, this::onNavigationClick);
		
		if(editMode) {
			toolbar.setTitle(R.string.edit);
		}
		else {
			toolbar.setTitle(R.string.settings_payment_bank_add);
		}
		
		if (editMode) {
			
			toolbar.inflateMenu(R.menu.menu_delete_save);
			toolbar.setOnMenuItemClickListener(this::onEditMenuItemClick);
			
		} else {
			toolbar.inflateMenu(R.menu.menu_done);
			toolbar.setOnMenuItemClickListener(this::onDoneMenuItemClick);

		}
	}
	
	/**
	 * Clears old errors first, so a field fixed since the last try loses its message. Both fields
	 * are checked, so both errors can show in one pass.
	 */
	private boolean validateInputs() {
		numberInput.setError(null);
		nameInput.setError(null);
		
		boolean valid = true;
		if (TextUtils.isEmpty(nameInput.getText())) {
			nameInput.setError(getStringRes(R.string.error_field));
			nameInput.requestFocus();
			valid = false;
		}
		if (TextUtils.isEmpty(numberInput.getText())) {
			numberInput.setError(getStringRes(R.string.error_field));
			nameInput.requestFocus();
			valid = false;
		}
		
		return valid;
	}
	
	private void onNavigationClick(View view) {
		this.dismiss();
	}
	
	/**
	 * Save chooses the edit or new path by editMode; delete reports the account and closes.
	 */
	private boolean onEditMenuItemClick(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_action_delete_save_save) {
			if (editMode) {
				submitEdit();
			} else {
				submitNew();
			}
			return true;
		}
		if (id == R.id.menu_action_delete_save_delete) {
			getListener().onDelete(account);
			this.dismiss();
			return true;
		}
		return false;
	}
	
	private boolean onDoneMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.menuitem_done) {
			if (editMode) {
				submitEdit();
			} else {
				submitNew();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Always stores the edit flag as true, so onCreate sets editMode to true for instances made
	 * here.
	 */
	public static BankAccountEditFragment newInstance(String id, BankAccountGson account, Listener listener) {
		Bundle args = new Bundle();
		args.putString(ARG_ACCOUNT_ID, id);
		args.putBoolean(ARG_EDIT_STATE, true);
		args.putParcelable(ARG_ACCOUNT_DATA, account);

		BankAccountEditFragment f = new BankAccountEditFragment();
		f.setListener(listener);
		f.setArguments(args);

		return f;
	}

	protected void setHints(Context ctx) {
		String noHint = ctx.getString(R.string.settings_payment_bank_no_placeholder);
		String nameHint = ctx.getString(R.string.settings_payment_bank_name_placeholder);
		
		numberInput.setHint(noHint);
		numberInput.setFloatingLabelText(noHint);
		
		nameInput.setHint(nameHint);
		nameInput.setFloatingLabelText(nameHint);
	}
	
	public static final String ARG_ACCOUNT_ID = "ACCOUNT_ID";
	public static final String ARG_ACCOUNT_DATA = "BANK_ACCOUNT_DATA";
	public static final String ARG_EDIT_STATE = "IS_EDIT_STATE";
	
	public Listener getListener() {
		return listener;
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, account stays null and editMode stays false.
		if (getArguments() != null) {
			accountId = getArguments().getString(ARG_ACCOUNT_ID, "");
			BankAccountGson dataArg = getArguments().getParcelable(ARG_ACCOUNT_DATA);

			if (dataArg != null) {
				account = dataArg.duplicate();
			}
			// Defaults to edit mode when the key is absent.
			editMode = getArguments().getBoolean(ARG_EDIT_STATE, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account_balance_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		toolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
		nameInput = (MaterialEditText)view.findViewById(R.id.edittext_account_balance_edit_name);
		numberInput = (MaterialEditText)view.findViewById(R.id.edittext_account_balance_edit_number);
		bankLogo = (ImageView)view.findViewById(R.id.imageview_account_balance_edit_bank_logo);
		qrCode = (ImageView)view.findViewById(R.id.imageViewQrCode);

		setupToolbar3(toolbar);
		setHints(getContext());
		populateFields();
	}

	@Override
	public boolean isFullScreenDialog() {
		return false;
	}
	
	@Override
	public String getScreenName() {
		return "EditAccountBalance";
	}
	
	
	/**
	 * Called with the fragment's account just before the dialog dismisses itself.
	 */
	public interface Listener {
		void onSave(BankAccountGson account);
		void onDelete(BankAccountGson account);
	}
	
}
