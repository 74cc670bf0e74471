/*
 * Final screen of the orders tour. It reads ORDER_ID from its arguments in onCreate, and when Go
 * to bill is pressed it returns that id to whoever started the activity as an OK result, then
 * closes the activity. Its toolbar can step back or pop to the create screen.
 */
package com.dralevia.page365.flow.storeback.orders.tour

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.dialog.BaseDialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.dralevia.page365.R
import androidx.navigation.Navigation

class OrdersTourCompletedFragment : BaseDialogFragment(), View.OnClickListener{

    /**
     * This stays null only when the fragment has no arguments, because otherwise getLong always
     * gives a value.
     */
    private var orderId: Long? = null

    @BindView(R.id.btn_go_to_bill)
    lateinit var btnGoToBill: Button
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private fun setupToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener{
            Navigation.findNavController(toolbar).navigateUp()
        }
        toolbar.setTitle(R.string.Your_bill_is_ready)
        toolbar.inflateMenu(R.menu.menu_create_bill)
        // A null item or any other item returns false, and only the create-bill item pops back to
        // the create destination while keeping it.
        toolbar.setOnMenuItemClickListener { item ->
            when(item?.itemId == R.id.menu_item_create_bill){
                true -> {
                    Navigation.findNavController(toolbar).popBackStack(R.id.nav_id_orders_tour_create, false)
                    true
                }
                else -> false
            }
        }
    }

    private fun bindClickListeners(){
        btnGoToBill.setOnClickListener(this)
    }

    private fun finishWithOrderId(){
        val result = Intent()
        // The extra carries the same key that the previous screens used in the argument bundle.
        result.putExtra("ORDER_ID", orderId)
        activity?.run {
            // The result is set before finish so that the caller receives RESULT_OK with the id;
            // if the fragment has no activity, nothing happens.
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onClick(v: View?) {
        v?.run {
            when(this.id){
                btnGoToBill.id -> finishWithOrderId()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Bundle.getLong returns 0 when ORDER_ID is absent, so a missing id arrives as 0
            // rather than null.
            orderId = this.getLong("ORDER_ID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_orders_tour_completed, container, false)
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
