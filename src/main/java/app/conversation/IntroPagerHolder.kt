/*
 * Hosts the nested pager inside one row and hands the outer adapter's IntroFeatureActions to it.
 */
package app.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.IntroduceFeatureSectionItemBinding

class IntroPagerHolder(private val binding: IntroduceFeatureSectionItemBinding): RecyclerView.ViewHolder(binding.root) {
  /**
   * Lazy, so each holder creates one adapter and keeps it across rebinds.
   */
  private val pagerAdapter by lazy { IntroPagerAdapter()}

  constructor(parent: ViewGroup): this( IntroduceFeatureSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)){}

  fun bind(delegate: IntroFeatureAdapter.IntroFeatureActions){
      // The delegate is set before the adapter is attached, so the first binds already see it.
      pagerAdapter.setDelegate(delegate)
      binding.recyclerView.adapter = pagerAdapter
  }

}
