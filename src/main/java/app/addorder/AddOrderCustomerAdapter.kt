/*
 * Lists customers for choosing who an order is for and passes row taps to a
 * CustomerActionListener. setCustomers fills the adapter's own list, then RecyclerView inflates
 * view_add_order_item holders and binds each one from that list by position. A holder binds either
 * a placeholder row that starts an order for a typed name, or a normal customer row with name,
 * network icon and picture. Taps look the customer up again by the holder's current position, and
 * they do nothing until setListener has been called.
 */
package app.addorder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.telvevan.CustomerActionListener
import app.telvevan.CustomerListPresenterImpl
import app.binding2.AddOrderItemBinding
import app.ui.CollectionHelper

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.SquareImageView
import com.dralevia.page365.service.customer.model.list.Customer
import com.dralevia.page365.service.orders.model.OfflineOrderData

import de.hdodenhof.circleimageview.CircleImageView

class AddOrderCustomerAdapter : RecyclerView.Adapter<AddOrderCustomerAdapter.AddOrderCustomerViewHolder>() {
    private val customers: MutableList<Customer>
    private var listener: CustomerActionListener? = null

    init {
        customers = ArrayList()
    }

    /**
     * With no customers nothing is bound, so the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: AddOrderCustomerViewHolder, position: Int) {
        if (customers.isEmpty()) {
            return
        }
        holder.bind(customers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOrderCustomerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_add_order_item, parent, false)
        return AddOrderCustomerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return CollectionHelper.sizeOf(customers)
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list do not
     * reach the rows.
     */
    fun setCustomers(datas: List<Customer>) {
        customers.clear()
        notifyDataSetChanged()
        customers.addAll(datas)
        notifyDataSetChanged()
    }

    fun setListener(listener: CustomerActionListener) {
        this.listener = listener
    }

    inner class AddOrderCustomerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = AddOrderItemBinding.bind(view)
        /**
         * Each of these lazy values is looked up on the first bind that needs it, then reused for
         * the rest of this holder's life.
         */
        private val personIcon: Drawable? by lazy {
            ContextCompat.getDrawable(view.context, R.drawable.ic_person_white_24dp)
        }
        private val addIcon: Drawable? by lazy {
            ContextCompat.getDrawable(view.context, R.drawable.ic_add_green_32dp)
        }
        private val createOrderLabel: String by lazy {
            view.context.getString(R.string.Create_order_for_)
        }
        private val blackColor: Int by lazy {
            ContextCompat.getColor(view.context, android.R.color.black)
        }
        private val primaryColor: Int by lazy {
            ContextCompat.getColor(view.context, R.color.color_primary)
        }
        private val profileImageView: CircleImageView
            get() = binding.profilePicture
        private val socialIconView: SquareImageView
            get() = binding.socialIcon
        private val nameView: TextView
            get() = binding.customerName

        /**
         * Runs at tap time and re-reads the customer at the holder's current adapterPosition, so
         * it gets the row's customer as of the tap. The tap is skipped when
         * CollectionHelper.hasIndex rejects that position or no listener is set. openOrder gets
         * OfflineOrderData built from the customer's name.
         */
        private fun onSelectClick(adapter: AddOrderCustomerAdapter, holder: AddOrderCustomerViewHolder, view: View) {
            if (CollectionHelper.hasIndex(adapter.customers, holder.adapterPosition)) {
                val customer = adapter.customers[holder.adapterPosition]
                if (adapter.listener != null) {
                    adapter.listener?.openOrder(view.context, OfflineOrderData.createForCustomerName(customer.name), customer)
                }
            }
        }

        private fun onDetailClick(adapter: AddOrderCustomerAdapter, holder: AddOrderCustomerViewHolder, view: View) {
            if (CollectionHelper.hasIndex(adapter.customers, holder.adapterPosition)) {
                val customer = adapter.customers[holder.adapterPosition]
                if (adapter.listener != null) {
                    adapter.listener?.callCustomer(view.context, customer)
                }
            }
        }

        /**
         * Every bind sets the text, colour, both images and the click listener, because a recycled
         * holder may have shown the other kind of row.
         */
        fun bind(data: Customer) {
            // The placeholder row needs both the -404 id and a note equal to
            // CustomerListPresenterImpl.VIEW_TAG; an id match alone binds as a normal customer.
            if (data.id == -404L && TextUtils.equals(CustomerListPresenterImpl.VIEW_TAG, data.note)) {
                // For a name of Alice this shows the label, a space, Alice in double quotes and a
                // trailing space.
                nameView.text = "$createOrderLabel \"${data.name}\" "
                nameView.setTextColor(primaryColor)
                // Cancels any earlier Glide load into this view, so that load cannot later replace
                // the add icon.
                Glide.with(itemView.context.applicationContext).clear(profileImageView)
                profileImageView.setImageDrawable(addIcon)
                itemView.setOnClickListener {
                    onSelectClick(this@AddOrderCustomerAdapter, this, it)
                }
                socialIconView.setImageDrawable(null)
            } else {
                nameView.text = data.name
                nameView.setTextColor(blackColor)

                val context = socialIconView.context
                // The first true flag wins, so a customer flagged both Facebook and Line shows the
                // Facebook icon. Offline or unflagged customers get no icon.
                socialIconView.setImageDrawable(when {
                    data.isFacebook -> ContextCompat.getDrawable(context, R.drawable.ic_social_facebook_gray_666666_48dp)
                    data.isInstagram -> ContextCompat.getDrawable(context, R.drawable.ic_instagram_gray_666666_48dp)
                    data.isKronos -> ContextCompat.getDrawable(context, R.drawable.ic_page365_book)
                    data.isLine -> ContextCompat.getDrawable(context, R.drawable.ic_line_gray_666666_48dp)
                    data.isOffline -> null
                    else -> null
                })

                // Loads with the application context so the request is not tied to an activity,
                // and personIcon shows until the picture arrives.
                if (itemView.context != null && itemView.context.applicationContext != null) {
                    Glide.with(itemView.context.applicationContext)
                            .load(data.profilePicture)
                            .apply(RequestOptions.placeholderOf(personIcon))
                            .into(profileImageView)
                }
                itemView.setOnClickListener {
                    onDetailClick(this@AddOrderCustomerAdapter, this, it)
                }
            }
        }

        init {
            ButterKnife.bind(this, view)
        }
    }
}
