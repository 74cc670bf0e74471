/*
 * First screen of the orders tour, offering either a bill for a real customer or an example bill.
 * Customer bill navigates to the choose-customer destination. Example bill calls the injected use
 * case's execute with the localized Example string as the name. While that call runs a loader is
 * shown, and it is hidden on either callback. Success passes the returned id as ORDER_ID to the
 * completed destination, and an error shows a toast and stays here.
 */
package com.dralevia.page365.flow.storeback.orders.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.dialog.BaseDialogFragment
import app.ui3.navigateTo
import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife
import com.dralevia.page365.R
import org.koin.android.ext.android.inject
import order.example.CreateExampleOrderUseCase

class OrdersTourCreateFragment : BaseDialogFragment() , View.OnClickListener{

    /**
     * ButterKnife fills this from resources during bind in onCreateView, so it must not be read
     * before the view exists.
     */
    @BindString(R.string.Example)
    lateinit var exampleName :String

    @BindView(R.id.btn_create_customer_bill)
    lateinit var btnCreateCustomerBill : Button
    @BindView(R.id.btn_create_example_bill)
    lateinit var btnCreateExampleBill : Button
    @BindView(R.id.toolbar)
    lateinit var toolbar : Toolbar

    private val viewModel : CreateExampleOrderUseCase by inject()

    private fun setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        // Closing this screen ends the whole tour activity instead of navigating up, because this
        // is where the tour starts.
        toolbar.setNavigationOnClickListener{activity?.finish()}
        toolbar.setTitle(R.string.Create_bill)
    }

    private fun bindClickListeners(){
        btnCreateCustomerBill.setOnClickListener(this)
        btnCreateExampleBill.setOnClickListener(this)
    }

    private fun navigateToCustomerChoose(){
        navigateTo(R.id.nav_id_orders_tour_choose_customer)
    }

    private fun createExampleBill(){
        showLoading()
        // Unlike the customer flow, the name here comes from resources, so every example bill uses
        // the same localized name.
        viewModel.execute(customerName = exampleName
            ,   onSuccess = { orderId ->
                hideLoading()
                val bundle = Bundle()
                bundle.putLong("ORDER_ID", orderId ?: 0L)
                navigateTo(R.id.nav_id_orders_tour_completed, bundle)
            }
            ,   onError = {
                hideLoading()
                showToast(it)
            })
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id is ignored; each button maps to exactly one action.
        v?.run {
            when(id){
                btnCreateCustomerBill.id -> navigateToCustomerChoose()
                btnCreateExampleBill.id -> createExampleBill()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_orders_tour_create, container, false)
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
