/*
 * Indicator implementation that inflates the expandable item indicator layout into the given
 * indicator view and keeps its image view.
 */
package ui.expandable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import app.binding2.ExpandableItemIndicatorBinding
import com.dralevia.page365.R
import com.dralevia.page365.custom.recyclerview.advance.expandable.widget.ExpandableItemIndicator

class IndicatorBinder : ExpandableItemIndicator.Impl() {

    /**
     * Null until inflate has been called.
     */
    private var imageView: AppCompatImageView? = null

    override fun inflate(context: Context, attrs: AttributeSet?, defStyle: Int, thiz: ExpandableItemIndicator) {
        // Passing true attaches the layout to thiz. The call then returns thiz itself, and bind
        // looks up the indicator inside it.
        val binding = ExpandableItemIndicatorBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_expandable_item_indicator, thiz, true))

        this.imageView = binding.indicator
    }

}
