/*
 * A dialog for editing a customer's phone, address and note, which shows the customer's tags
 * read-only and passes tag editing to a listener. newInstance puts the account ID and customer
 * into the arguments but keeps the listener only in a field, so every use of the listener checks
 * it for null. onCreate reads the arguments back and builds the tag items, then onViewCreated
 * finds the views and sets up the toolbar, labels and field values in that order. The toolbar's
 * done item sends the three field values as an update request; on success the dialog notifies the
 * listener, posts a hub event and dismisses.
 */
package app.customer.tagedit;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.customer.model.CustomerBody;
import app.dialog.BaseDialogFragment;
import app.listitems.GenericBatchAdapter;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson;
import com.dralevia.page365.service.generic.Tag;
import com.rengwuxian.materialedittext.MaterialEditText;

import customer.api.CustomerApi;

import tags.TagItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailEditFragment extends BaseDialogFragment {
    private TextView editTagsButton;
    private MaterialEditText addressInput, noteInput, phoneInput;
    private RecyclerView tagsList;
    private String accountId;
    /**
     * Filled once in onCreate from the customer's tags and given to a new list adapter each time
     * populateFields runs.
     */
    private List<TagItem> tagItems = new ArrayList<>();
    private CustomerDetailGson.Customer customer;
    private Toolbar toolbar;
    private CustomerEditListener listener;

    /**
     * Requires customer to have been set by onCreate; if the arguments held no customer it is null
     * and the first call on it throws.
     */
    private void populateFields() {
        // The button reads edit when the customer has at least one tag, and add tags when the list
        // is null or empty.
        if (customer.getTags() != null && !customer.getTags().isEmpty()) {
            editTagsButton.setText(R.string.edit);
        } else {
            editTagsButton.setText(R.string.tags_add);
        }
        addressInput.setText(customer.getAddress());
        noteInput.setText(customer.getNote());
        phoneInput.setText(customer.getPhone());

        tagsList.setAdapter(new GenericBatchAdapter(tagItems));

        editTagsButton.setOnClickListener(this::onEditTagsClicked);

    }

    private void setHintsAndLabels() {
        addressInput.setFloatingLabelText(addressInput.getContext().getString(R.string.orders_customer_address_label));
        addressInput.setHint(R.string.orders_customer_address_placeholder);
        noteInput.setFloatingLabelText(noteInput.getContext().getString(R.string.orders_customer_note_label));
        noteInput.setHint(R.string.orders_customer_note_placeholder);
        phoneInput.setFloatingLabelText(phoneInput.getContext().getString(R.string.orders_customer_phone_label));
        phoneInput.setHint(R.string.orders_customer_phone_placeholder);
    }

    /**
     * The listener is told before the dialog dismisses, and the dialog dismisses even when no
     * listener is set.
     */
    private void onEditTagsClicked(View view) {
        if (getListener() != null) {
            getListener().onTagsEditRequested();
        }
        dismiss();
    }

    /**
     * Only the done item is consumed; any other ID returns false so default menu handling
     * continues.
     */
    private boolean onMenuItemClicked(final MenuItem item) {
        if (item.getItemId() == R.id.menuitem_done) {
            saveCustomer();
            return true;
        }
        return false;
    }

    /**
     * After setupToolbar, the menu, title and click listener are applied through the toolbar field
     * rather than the parameter, so onViewCreated must assign the field before calling this.
     */
    private void configureToolbar(final Toolbar toolbar) {
        this.setupToolbar(toolbar);
        this.toolbar.inflateMenu(R.menu.menu_done);
        this.toolbar.setTitle(R.string.edit);
        this.toolbar.setOnMenuItemClickListener(
                item -> {
                    return this.onMenuItemClicked(item);
                }
        );
    }

    /**
     * The listener is attached to this instance only and is not stored in the bundle, so a
     * fragment recreated from its arguments has none until setListener is called again.
     */
    public static CustomerDetailEditFragment newInstance(final String accountId, final CustomerDetailGson.Customer customer, final CustomerEditListener listener) {
        final Bundle args = new Bundle();
        args.putString("ACCOUNT_ID", accountId);
        args.putParcelable("CUSTOMER_DATA", customer);
        final CustomerDetailEditFragment fragment = new CustomerDetailEditFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private List<TagItem> buildTagItems(final List<Tag> tags) {
        final List<TagItem> items = new ArrayList<>();
        if (tags != null && !tags.isEmpty()) {
            for (final Tag tag : tags) {
                // Each item reads from its Tag when asked, so Color.parseColor throws
                // IllegalArgumentException for an unparsable color string only when the color is
                // requested, not while the list is built.
                items.add(new TagItem() {
                    @Override
                    public ColorStateList getColorStateList() {
                        return ColorStateList.valueOf(Color.parseColor(tag.getColor()));
                    }

                    @Override
                    public String getName() {
                        return tag.getName();
                    }
                });
            }
        }
        return items;
    }

    /**
     * Field text is passed in the order phone, address, note.
     */
    private CustomerBody buildCustomerRequest() {
        return CustomerBody.create(
                getViewText(phoneInput),
                getViewText(addressInput),
                getViewText(noteInput)
        );
    }

    private void saveCustomer() {
        showLoading();
        // The customer ID is turned into a string for the path; accountId is an empty string if
        // the arguments lacked it.
        getApiService().create(CustomerApi.class).updateCustomer(accountId, String.valueOf(customer.getId()),
                buildCustomerRequest()).enqueue(new Callback<CustomerDetailGson>() {
            @Override
            public void onResponse(Call<CustomerDetailGson> call, Response<CustomerDetailGson> response) {
                // The loading state is cleared first on every outcome, so a failed save leaves the
                // dialog usable for another attempt.
                hideLoading();
                if (response.isSuccessful()) {
                    if (getListener() != null) {
                        getListener().onCustomerSaved(response.body());
                    }
                    // Posts event code 11 with a null payload after the listener has received the
                    // saved customer.
                    BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(11, null));
                    dismiss();
                } else {
                    // A non-successful HTTP status shows the same toast as a network failure and
                    // keeps the dialog open.
                    showToast("Fail");
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailGson> call, Throwable t) {
                hideLoading();
                showToast("Fail");
            }
        });
    }

    public CustomerEditListener getListener() {
        return listener;
    }

    public void setListener(CustomerEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountId = getArguments().getString("ACCOUNT_ID", "");
            customer = getArguments().getParcelable("CUSTOMER_DATA");
            if (customer != null) {
                tagItems.addAll(buildTagItems(customer.getTags()));
            }
        }
    }

    @Override
    public boolean isFullScreenDialog() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_detail_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressInput = view.findViewById(R.id.edittext_customer_detail_edit_address);
        noteInput = view.findViewById(R.id.edittext_customer_detail_edit_note);
        tagsList = view.findViewById(R.id.recyclerview_customer_detail_edit_tags);
        // A span count of 1 with horizontal orientation lays the tags out as a single scrolling
        // row.
        tagsList.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        editTagsButton = view.findViewById(R.id.button_customer_detail_edit_edit_tags);
        phoneInput = view.findViewById(R.id.edittext_customer_detail_edit_phone);
        toolbar = view.findViewById(R.id.toolbar_main);
        // All views are found before this point because populateFields writes into the inputs and
        // the tag list.
        configureToolbar(toolbar);
        setHintsAndLabels();
        populateFields();
    }

    /**
     * Lets the host react to a tag-edit request or receive the server's response after a
     * successful save.
     */
    public interface CustomerEditListener {
        void onTagsEditRequested();

        void onCustomerSaved(CustomerDetailGson customerResponse);
    }
}
