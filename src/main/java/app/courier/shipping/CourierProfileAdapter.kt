/*
 * Shows a list of courier profile entries, diffed with CourierProfileInfo.itemCallback. Every row
 * is bound against one shared TypedRef profile and a click callback that receives a Long.
 */
package app.courier.shipping

import account.network2.TypedRef
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.dralevia.page365.flow.storefront.shipment.courier.data.CourierProfileInfo

class CourierProfileAdapter(private val onItemClicked: (Long) -> Unit) : ListAdapter<CourierProfileInfo, CourierProfileViewHolder>(
    CourierProfileInfo.itemCallback
) {

    /**
     * Shared by all rows and null until setCourierProfile is called, so rows bound before then get
     * null.
     */
    private var courierProfile: TypedRef? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourierProfileViewHolder {
        return CourierProfileViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CourierProfileViewHolder, position: Int) {
        holder.bind(getItem(position), courierProfile, onItemClicked)
    }

    fun setCourierProfile(data: TypedRef) {
        this.courierProfile = data
        // Rebinds every current row, because the shared value changes each row's binding while the
        // list itself stays the same.
        notifyItemRangeChanged(0, itemCount)
    }
}
