package app.conversation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Supplies exactly three intro pages. Binding waits for a delegate: while it is null,
 * onBindViewHolder skips bind, so the pages keep their inflated content.
 */
class IntroPagerAdapter: RecyclerView.Adapter<IntroFeatureViewHolder>() {

    private var delegate: IntroFeatureAdapter.IntroFeatureActions? = null
    override fun onBindViewHolder(holder: IntroFeatureViewHolder, position: Int) {
        if (delegate != null){
            holder.bind(delegate!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroFeatureViewHolder {
       return IntroFeatureViewHolder(parent)
    }

    override fun getItemCount(): Int = 3

    /**
     * Rebinds all three items so that pages created before the delegate arrived get their content
     * and click handling.
     */
    fun setDelegate(value: IntroFeatureAdapter.IntroFeatureActions?) {
       delegate = value
        notifyItemRangeChanged(0,itemCount)
    }
}
