/*
 * A single-row adapter that always reports one item. Binding that row fills in the express banner
 * content, and the position is not used.
 */
package app.courier.shipping

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ExpressBannerAdapter : RecyclerView.Adapter<ExpressBannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpressBannerViewHolder {
        return ExpressBannerViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ExpressBannerViewHolder, position: Int) {
        holder.bindContent()
    }

    /**
     * Fixed at one, since the banner has no backing data.
     */
    override fun getItemCount(): Int = 1

}
