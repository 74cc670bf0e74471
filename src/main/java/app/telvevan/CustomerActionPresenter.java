/*
 * Handles customer actions from a list view. It shows an action dialog for a customer, creates an
 * order through the API, opens the customer's latest order or the customer page, and sends
 * throttled accounts to an upgrade screen. Localized labels are loaded once in the constructor and
 * serve as both the dialog item titles and the keys that handleAction matches on. Control flows
 * from callCustomer to showCustomerActionDialog, then through an item click to handleAction. From
 * there it goes to createOrder, fetchCustomerOrder or openCustomerPage. On a 422 throttle,
 * createOrder shows a confirm dialog, and confirming it runs loadAccount and then
 * onUpgradeAccountResponse.
 */
package app.telvevan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.ChatHeadManager;
import com.dralevia.page365.custom.recyclerview.viewholder.SimpleTextListItemViewHolder;
import com.dralevia.page365.service.ErrorGson;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.customer.model.detail.CustomerDetailGson;
import com.dralevia.page365.service.customer.model.list.Customer;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OfflineOrderData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

import app.ui.CollectionHelper;
import app.ui.DialogUtils;
import app.ui.ToastHelper;
import app.ui.ViewUtils;

import app.orders.api.VoteService;
import customer.api.CustomerApi;
import analytics.AnalyticsTracker;
import account.AccountInfoLegacyRepository;
import callback.ResultCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CustomerActionPresenter implements CustomerActionListener {
  private final Retrofit retrofit;
  private final CustomerListView view;
  private VoteService orderService;
  private final CustomerApi customerService;
  private Context context;
  private String sessionToken;
  private String viewAllOrdersText;
  private String createInvoiceText;
  private String cancelText;
  private String customerInfoText;

  public CustomerActionPresenter(CustomerListView view, Retrofit retrofit, Context context,
      String sessionToken) {
    this.retrofit = retrofit;
    this.view = view;
    // Both API services come from the shared Retrofit instance, which is also kept so that error
    // bodies can be converted in parseErrorGson.
    this.orderService = retrofit.create(VoteService.class);
    this.customerService = retrofit.create(CustomerApi.class);
    this.context = context;
    this.sessionToken = sessionToken;
    // If context is null the labels stay null, the dialog titles are null, and handleAction
    // matches only a null action string.
    this.loadLabels();
  }

  /**
   * Does nothing without a session token. Otherwise it forces an account refresh whose callback
   * goes to onUpgradeAccountResponse.
   */
  private void loadAccount() {
    if (!TextUtils.isEmpty(this.sessionToken)) {
      this.view.setEnabled(true);
      // Fetch account from server
      AccountInfoLegacyRepository.INSTANCE.forceUpdate(this.sessionToken,
          (accountResponse) -> {
        onUpgradeAccountResponse(accountResponse);
      });
    }
  }

  private void startCreateOrder(Context context, OfflineOrderData orderData, Customer customer) {
    if (context == null) {
      return;
    }
    // Goes straight to the API call, so "opening" an order here creates one with no further
    // dialog.
    createOrder(context, orderData, customer);
  }

  /**
   * These strings are compared with item titles to pick actions and icons, so they must differ
   * from each other.
   */
  private void loadLabels() {
    if (this.context == null || this.context.getResources() == null) {
      return;
    }
    this.viewAllOrdersText = this.context.getString(R.string.View_all_orders);
    this.createInvoiceText = this.context.getString(R.string.orders_invoice_create);
    this.cancelText = this.context.getString(R.string.cancel);
    this.customerInfoText = this.context.getString(R.string.Customer_information);
  }

  /**
   * Uses Retrofit's converter for ErrorGson. Any conversion failure is printed and null is
   * returned, so callers must null-check the result.
   */
  private ErrorGson parseErrorGson(ResponseBody responseBody) {
    ErrorGson errorGson = null;
    try {
      errorGson =
          (ErrorGson) this.retrofit.responseBodyConverter(ErrorGson.class, ErrorGson.class.getAnnotations())
              .convert(responseBody);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return errorGson;
  }

  private void onOrdersThrottledConfirmed(Boolean value) throws Exception {
    // Only a confirmed dialog reloads the account. A declined one does nothing.
    if (value) {
      // Load account
      this.loadAccount();
    }
  }

  private void handleAction(Context context, Customer customer, String actionString) {
    // Checks run in this order, so if two labels ever had the same text the earlier branch would
    // win. Cancel needs no work because handleItemClick dismisses the dialog after any callback.
    if (TextUtils.equals(this.createInvoiceText, actionString)) {
      // Start create order
      this.startCreateOrder(context,
          OfflineOrderData.createForCustomer(customer.getId(), customer.getName()),
          customer);
    } else if (TextUtils.equals(this.viewAllOrdersText, actionString)) {
      // View all orders
      this.fetchCustomerOrder(context, customer);
    } else if (TextUtils.equals(this.customerInfoText, actionString)) {
      // Open customer page
      this.openCustomerPage(customer);
    } else if (TextUtils.equals(this.cancelText, actionString)) {
      // Nothing, cancel
    }
  }

  private void onCustomerInfoClicked(Customer customer, AlertDialog alertDialog, View view) {
    // Open customer page
    this.openCustomerPage(customer);
    // The dialog is dismissed after the page opens, so the customer page replaces the action
    // dialog.
    alertDialog.dismiss();
  }

  /**
   * The response content is not read. A completed refresh disables the view, minimizes the chat
   * head and opens the account settings path with an upgrade query.
   */
  private void onUpgradeAccountResponse(AccountResponse response) throws Exception {
    this.view.setEnabled(false);
    ChatHeadManager.getInstance().minimizeChatHead();
    ChatHeadManager.getInstance().startPage365App("_/settings/account?upgrade");
  }

  private boolean isThrottled(Response<OrderDetailResponse> r) {
    // Throttling is recognised only by status 422 with error code "orders_throttled_account". A
    // 422 with another code, or a 500, returns false, so the caller shows its generic toast.
    if (r.code() == 422) {
      ErrorGson errorGson = this.parseErrorGson(r.errorBody());
      if (errorGson != null &&
          TextUtils.equals("orders_throttled_account", errorGson.getError())) {
        // The dialog is shown here as a side effect, and returning true stops createOrder from
        // also showing the failure toast.
        this.showThrottledDialog();
        return true;
      }
    }
    return false;
  }

  private void openCustomerPage(Customer customer) {
    // A null customer is ignored. Otherwise the customer id is appended to the base customers URL
    // before the chat head is minimized and the page opens.
    if (customer == null) {
      return;
    }
    ChatHeadManager.getInstance().minimizeChatHead();
    ChatHeadManager.getInstance()
        .startPage365App(new StringBuilder().append("http://www.shop.example/_/customers/")
            .append(customer.getId())
            .toString());
  }

  private void fetchCustomerOrder(Context context, Customer customer) {
    // Loads the customer's detail so that it can choose between creating a first order and showing
    // an existing one.
    this.view.setEnabled(false);
    Call<CustomerDetailGson> call = this.customerService.getCustomer(this.sessionToken,
        String.valueOf(customer.getId()));
    call.enqueue(new Callback<CustomerDetailGson>() {
      @Override
      public void onResponse(final Call<CustomerDetailGson> call,
          final Response<CustomerDetailGson> r) {
        view.setEnabled(false);
        if (r.isSuccessful() && r.body() != null) {
          // If the customer has no orders, one is created through openOrder. With orders [42, 17],
          // order 42 is shown, since only index 0 is used.
          if (CollectionHelper.Companion.isEmpty(r.body().getOrders())) {
            // Open create order dialog
            openOrder(context, OfflineOrderData.createForCustomer(customer.getId(), customer.getName()),
                customer);
          } else {
            CustomerDetailGson.Customer detailGsonCustomer = r.body().getCustomer();
            // A success with no customer object in the body shows nothing.
            if (detailGsonCustomer != null) {
              // An empty string stands in when the detail has no picture URL, so showPeriod never
              // gets null from this path.
              String profilePictureUrl = "";
              if (!TextUtils.isEmpty(detailGsonCustomer.getProfilePictureUrl())) {
                profilePictureUrl = detailGsonCustomer.getProfilePictureUrl();
              }
              // Open customer orders view
              view.showPeriod(sessionToken, r.body().getOrders().get(0).getId(),
                  detailGsonCustomer.getId(), profilePictureUrl);
            }
          }
        }
      }

      @Override
      public void onFailure(final Call<CustomerDetailGson> call,
          final Throwable t) {
        view.setEnabled(false);
        view.showError("onFailure");
      }
    });
  }

  private void createOrder(Context context, OfflineOrderData orderData, Customer customer) {
    // Guards null input before the view is touched or a request is queued.
    if (orderData == null || context == null) {
      return;
    }
    this.view.setEnabled(true);
    Call<OrderDetailResponse> call =
        this.orderService.createOrder(this.sessionToken, orderData);
    call.enqueue(new Callback<OrderDetailResponse>() {
      @Override
      public void onResponse(final Call<OrderDetailResponse> call,
          final Response<OrderDetailResponse> r) {
        view.setEnabled(false);
        if (r.isSuccessful() && r.body() != null) {
          // The customer's id and list picture go to onOrderCreated, which shows the new order.
          onOrderCreated(r.body(), customer.getId(), customer.getProfilePicture());
          AnalyticsTracker.INSTANCE.trackCreateOrder("page365_assistant");
          // The message is formatted with the passed context but shown with the presenter's
          // context. The name comes from orderData rather than from customer.
          ToastHelper.INSTANCE.show(CustomerActionPresenter.this.context,
              context.getString(R.string.create_new_order_for_name_successfully,
                  orderData.getCustomer().getCustomerName()));
        } else {
          // Any failed status that is not a throttle falls back to a generic toast.
          if (!isThrottled(r)) {
            ToastHelper.INSTANCE.show(CustomerActionPresenter.this.context, "isNotSuccessful");
          }
        }
      }

      @Override
      public void onFailure(final Call<OrderDetailResponse> call,
          final Throwable t) {
        view.setEnabled(false);
        ToastHelper.INSTANCE.show(CustomerActionPresenter.this.context, "onFailure");
      }
    });
  }

  private void showThrottledDialog() {
    // Show order throttled dialog
    DialogUtils.showDialogAsOverlay(DialogUtils.createDialogWithButtons(context, R.string.swal_orders_throttled_account_title, R.string.swal_orders_throttled_account_text, R.string.swal_orders_throttled_account_confirm, R.string.swal_orders_throttled_account_cancel, (result) -> {
      onOrdersThrottledConfirmed(result);
    }));
  }

  private void showCustomerActionDialog(Context context, Customer customer) {
    if (customer == null || context == null) {
      return;
    }

    // Every step of building and showing the dialog is wrapped, so a failure is printed and the
    // dialog does not appear.
    try {
      // Create dialog items
      List<DialogUtils.DialogItem> actionList = new ArrayList<>();
      // A single callback serves all four items, since each item's value is its label and
      // handleAction tells them apart by that label.
      ResultCallback<String> callback = (ResultCallback<String>) (actionString) -> {
        handleAction(context, customer, actionString);
      };
      // Create order child item
      DialogUtils.DialogItem createOrderItem =
          new DialogUtils.DialogItem(this.createInvoiceText, this.createInvoiceText, callback);
      actionList.add(createOrderItem);
      // Open customer info child item
      DialogUtils.DialogItem infoItem =
          new DialogUtils.DialogItem(this.customerInfoText, this.customerInfoText, callback);
      actionList.add(infoItem);
      // View all orders child item
      DialogUtils.DialogItem viewAllItem =
          new DialogUtils.DialogItem(this.viewAllOrdersText, this.viewAllOrdersText, callback);
      actionList.add(viewAllItem);
      // Cancel child item
      DialogUtils.DialogItem cancelItem =
          new DialogUtils.DialogItem(this.cancelText, this.cancelText, callback);
      actionList.add(cancelItem);

      // Create view for dialog
      View dialogView = LayoutInflater.from(context)
          .inflate(R.layout.dialog_bill_head_customer_action, null, false);
      // Build dialog
      AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context).setView(dialogView);
      // The dialog is built before the views are bound so that the header and item click handlers
      // can capture it and dismiss it.
      AlertDialog dialog = builder.create();
      // Set Customer content
      if (dialogView != null) {
        TextView txtName = (TextView) dialogView.findViewById(
            R.id.textview_bill_head_customer_action_name);
        RecyclerView listViewPayMethod = (RecyclerView) dialogView.findViewById(
            R.id.recyclerview_bill_head_customer_action);
        CircleImageView imgProfile = (CircleImageView) dialogView.findViewById(
            R.id.imageview_bill_head_customer_action);
        LinearLayout foregroundListLayout = (LinearLayout) dialogView.findViewById(
            R.id.foregroundlinearlayout_bill_head_customer_action_header);

        // Load profile picture of customer
        if (context.getApplicationContext() != null &&
            !TextUtils.isEmpty(customer.getProfilePicture())) {
          com.bumptech.glide.Glide.with(context.getApplicationContext())
              .load(customer.getProfilePicture())
              .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_person_gray_24dp))
              .into(imgProfile);
        } else {
          imgProfile.setImageResource(R.drawable.ic_person_gray_24dp);
        }

        ViewUtils.setHeight(foregroundListLayout, 400);

        txtName.setText(customer.getName());

        // Tapping the header opens the customer page just as the info item does, then closes the
        // dialog.
        foregroundListLayout.setOnClickListener(
            view -> onCustomerInfoClicked(customer, dialog, view));

        // Set list view items
        listViewPayMethod.setLayoutManager(new LinearLayoutManager(this.context));
        // An inline adapter over actionList. Each row's icon is chosen by matching its title
        // against the four labels, and a title that matches none keeps its previous icon.
        listViewPayMethod.setAdapter(
            new RecyclerView.Adapter<SimpleTextListItemViewHolder>() {
              @Override
              public int getItemCount() {
                return CollectionHelper.Companion.sizeOf(actionList);
              }

              @Override
              public void onBindViewHolder(final SimpleTextListItemViewHolder holder,
                  final int position) {
                // Set item values to layout
                if (CollectionHelper.Companion.hasIndex(actionList, position)) {
                  DialogUtils.DialogItem item = actionList.get(position);
                  // Set item value
                  holder.textView.setText(item.getTitle());
                  // Load image based on item value
                  if (TextUtils.equals(CustomerActionPresenter.this.createInvoiceText, item.getTitle())) {
                    holder.imgIcon.setImageResource(R.drawable.ic_add_gray_24dp);
                  } else if (TextUtils.equals(CustomerActionPresenter.this.viewAllOrdersText, item.getTitle())) {
                    holder.imgIcon.setImageResource(R.drawable.ic_receipt_gray_24dp);
                  } else if (TextUtils.equals(CustomerActionPresenter.this.customerInfoText, item.getTitle())) {
                    holder.imgIcon.setImageResource(R.drawable.ic_person_gray_24dp);
                  } else if (TextUtils.equals(CustomerActionPresenter.this.cancelText, item.getTitle())) {
                    holder.imgIcon.setImageResource(R.drawable.ic_close_grey_24dp);
                  }

                  // Run the item's callback and dismiss dialog when item clicked
                  holder.itemView.setOnClickListener(
                      view -> handleItemClick(actionList, holder, item, dialog, view));
                }
              }

              @Override
              public SimpleTextListItemViewHolder onCreateViewHolder(final ViewGroup parent,
                  final int viewType) {
                return SimpleTextListItemViewHolder.create(parent);
              }

              private void handleItemClick(List<DialogUtils.DialogItem> items,
                  SimpleTextListItemViewHolder holder,
                  DialogUtils.DialogItem item, AlertDialog dialog,
                  View view) {
                // The position is read again at click time because it can differ from the bound
                // position. The value passed is still that of the item captured at bind.
                if (CollectionHelper.Companion.hasIndex(items, holder.getAdapterPosition())
                    && items.get(holder.getAdapterPosition())
                    .getCallback() !=
                    null) {
                  try {
                    items.get(holder.getAdapterPosition())
                        .getCallback()
                        .onResult(item.getValue());
                  } catch (final Exception e) {
                    e.printStackTrace();
                  }
                  dialog.dismiss();
                }
              }
            });
      }

      // Show dialog
      DialogUtils.showDialogAsOverlay(dialog);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void addCustomer(Context context) {
  }

  @Override
  public void openOrder(Context context, OfflineOrderData orderData, Customer customer) {
    // Creates the order immediately through the API, with no dialog in between.
    this.startCreateOrder(context, orderData, customer);
  }

  @Override
  public void callCustomer(Context context, Customer customer) {
    // Shows the action dialog; this method places no call itself.
    this.showCustomerActionDialog(context, customer);
  }

  public void onOrderCreated(OrderDetailResponse order, long customerId,
      String customerProfilePicture) {
    // Skipped when the presenter has no context, so no order view opens. Otherwise the new order
    // is shown with the session token and the customer's id and picture.
    if (this.context == null) {
      return;
    }
    this.view.showPeriod(sessionToken, order.getId(), customerId, customerProfilePicture);
  }
}
