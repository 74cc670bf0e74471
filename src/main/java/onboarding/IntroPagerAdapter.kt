/*
 * Supplies the intro pages to a RecyclerView-backed pager. The item count and each bound position
 * come from the one list of AppIntroInfo.introInfos taken when the adapter is built.
 */
package onboarding

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IntroPagerAdapter :
    RecyclerView.Adapter<IntroViewHolder>() {

    private val items = AppIntroInfo.introInfos

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder = IntroViewHolder(parent)

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
