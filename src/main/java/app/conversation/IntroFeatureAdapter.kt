/*
 * Shows one row whose IntroPagerHolder gets the IntroFeatureActions on bind and passes them to a
 * nested three-page adapter. Button taps on those pages call back through this interface.
 */
package app.conversation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IntroFeatureAdapter(private val delegate: IntroFeatureActions): RecyclerView.Adapter<IntroPagerHolder>() {

  override fun onBindViewHolder(holder: IntroPagerHolder, position: Int) {
      holder.bind(delegate)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
       IntroPagerHolder = IntroPagerHolder(parent)


  override fun getItemCount(): Int = 1

  interface IntroFeatureActions{
     fun onBillClicked()
     fun onStockClicked()
     fun onChatbotClicked()
  }
}
