/*
 * Second step of the orders tour, where the user chooses who the bill is for. The new-customer
 * button opens a name dialog and calls execute with that name. The current-customer button opens
 * AddNewOrderFragment, and the order it returns goes to uploadImageToOrder. Both paths show a
 * loader, hide it on either callback, and on success pass the resulting id as ORDER_ID to the
 * completed destination. On error they show a toast and stay here. The toolbar's create-bill item
 * pops back to the create screen.
 */
package com.dralevia.page365.flow.storeback.orders.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.dialog.BaseDialogFragment
import app.orders.AddNewOrderFragment
import app.ui.DialogUtils
import app.ui3.navigateTo
import butterknife.BindView
import butterknife.ButterKnife
import com.dralevia.page365.R
import com.dralevia.page365.service.orders.model.OrderDetailResponse
import androidx.navigation.Navigation
import org.koin.android.ext.android.inject
import order.example.CreateExampleOrderUseCase

class OrdersTourChooseCustomerFragment : BaseDialogFragment() , View.OnClickListener{

    @BindView(R.id.btn_current_customer)
    lateinit var btnCurrentCustomer: Button
    @BindView(R.id.btn_new_customer)
    lateinit var btnNewCustomer: Button
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * This is the same injected use case type that the create screen uses; both flows in this
     * fragment go through it.
     */
    private val viewModel: CreateExampleOrderUseCase by inject()

    private fun setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener{
            Navigation.findNavController(toolbar).navigateUp()
        }
        toolbar.setTitle(R.string.Choose_your_customer)
        toolbar.inflateMenu(R.menu.menu_create_bill)
        toolbar.setOnMenuItemClickListener { item ->
            when(item?.itemId == R.id.menu_item_create_bill){
                true -> {
                    // Passing false as inclusive keeps the create destination and removes only the
                    // screens above it.
                    Navigation.findNavController(toolbar).popBackStack(R.id.nav_id_orders_tour_create, false)
                    true
                }
                else -> false
            }
        }
    }

    private fun bindClickListeners(){
        btnNewCustomer.setOnClickListener(this)
        btnCurrentCustomer.setOnClickListener(this)
    }

    private fun navigateToCompleted(orderId: Long?){
        val bundle = Bundle()
        // A null id is sent as 0L, because the completed screen reads ORDER_ID with getLong and
        // cannot tell a missing id apart.
        bundle.putLong("ORDER_ID", orderId ?: 0L)
        navigateTo(R.id.nav_id_orders_tour_completed, bundle)
    }

    private fun showCurrentCustomerPicker(){
        AddNewOrderFragment.newInstance(
            userId = userId,
            listener = object : AddNewOrderFragment.OrderCreatedListener{
                // The dialog is shown with childFragmentManager, so this callback belongs to the
                // picker, not to the navigation graph.
                override fun onOrderCreated(response: OrderDetailResponse) {
                    // The callback can arrive after this fragment has detached; that case is
                    // ignored.
                    if(context == null) return
                    createBillForOrder(response)
                }
            }
        )
            .show(childFragmentManager, null)
    }

    private fun showNewCustomerDialog(){
        // The dialog opens with an empty initial value, and the callback gets the entered name.
        DialogUtils.createInputDialogPlain(
            context,
            getString(R.string.Please_fill_name_to_open_bill),
            "",
            { name ->
                createCustomer(name)
            },
            96
        )
            .show()
    }

    private fun createCustomer(name: String){
        showLoading()
        // The value passed to onSuccess is treated as the id sent on to the completed screen, even
        // though the lambda parameter is named customerId.
        viewModel.execute(customerName = name,
            onSuccess = {customerId ->
                hideLoading()
                navigateToCompleted(customerId)
            },
            onError = {
                hideLoading()
                showToast(it)
            })
    }

    private fun createBillForOrder(response: OrderDetailResponse){
        showLoading()
        // The order that was just picked supplies both its id and its customerId, and the success
        // value, not response.id, decides which order the completed screen shows.
        viewModel.uploadImageToOrder(
            orderId = response.id,
            customerId = response.customerId,
            onSuccess = {orderId ->
                hideLoading()
                navigateToCompleted(orderId)
            },
            onError = {
                hideLoading()
                showToast(it)
            }
        )
    }

    override fun onClick(v: View?) {
        // A null view or an id that matches neither button does nothing.
        v?.run {
            when(id){
                btnNewCustomer.id -> {
                    showNewCustomerDialog()
                }
                btnCurrentCustomer.id -> {
                    showCurrentCustomerPicker()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_orders_tour_choose_customer, container, false)
        // The views must be bound here, before onViewCreated touches toolbar and the buttons, or
        // the lateinit fields throw.
        ButterKnife.bind(this, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindClickListeners()
    }

    companion object
}
