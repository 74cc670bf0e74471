/*
 * Shows one intro page. The secondary constructor inflates the item layout without attaching it to
 * the parent, as RecyclerView requires, and bind sets the image and resolves the title and
 * description strings through the item view's context.
 */
package onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.AppIntroItemBinding

class IntroViewHolder(private val b: AppIntroItemBinding) :
    RecyclerView.ViewHolder(b.root) {

    constructor(parent: ViewGroup) : this(AppIntroItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bind(item: AppIntroInfo) {
        b.imageView.setImageResource(item.drawableRes)
        b.titleView.text = itemView.context.getString(item.titleRes)
        b.subtitleView.text = itemView.context.getString(item.descriptionRes)
    }
}
