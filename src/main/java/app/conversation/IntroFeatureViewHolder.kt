/*
 * Fills one intro page from its adapter position. The position picks the image, title, subtitle
 * and button label. A tap on the button calls the matching IntroFeatureActions method, so the row
 * order 0, 1, 2 must stay in step with bill, stock and chatbot in every branch below.
 */
package app.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.IntroduceFeatureItemBinding
import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class IntroFeatureViewHolder(private val binding: IntroduceFeatureItemBinding): RecyclerView.ViewHolder(binding.root) {
  constructor(parent: ViewGroup): this(
      IntroduceFeatureItemBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false
      )
  ){

  }

  fun bind(action: IntroFeatureAdapter.IntroFeatureActions){
      val mContext = itemView.context

      // Any position above 2 falls back to the chatbot image, while the texts below fall back to
      // empty strings.
      val id = when(absoluteAdapterPosition){
          0-> {
              R.drawable.ic_pimploen_introduce_feature_bill
          }
          1-> {
              R.drawable.ic_pimploen_introduce_feature_stock
          }
          2 ->{
              R.drawable.ic_pimploen_introduce_feature_chatbot
          }
          else -> {
              R.drawable.ic_pimploen_introduce_feature_chatbot
          }
      }
      // Glide loads the drawable resource asynchronously, with every disk cache layer enabled for
      // it.
      Glide.with(itemView)
          .load(id).diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(binding.imageView)

      binding.textView1.text = when(absoluteAdapterPosition){
          0-> {
              mContext.getString(R.string.introduce_feature_bill_title)
          }
          1-> {
              mContext.getString(R.string.introduce_feature_stock_management_title)
          }
          2 ->{
              mContext.getString(R.string.introduce_feature_chatbot_title)
          }
          else ->{
              ""
          }
      }


      binding.textView2.text = when(absoluteAdapterPosition){
          0-> {
              mContext.getString(R.string.introduce_feature_bill_subtitle)
          }
          1-> {
              mContext.getString(R.string.introduce_feature_stock_management_subtitle)
          }
          2 ->{
              mContext.getString(R.string.introduce_feature_chatbot_subtitle)
          }
          else ->{
              ""
          }
      }


      binding.button.text = when(absoluteAdapterPosition){
          0-> {
              mContext.getString(R.string.introduce_feature_bill_button)
          }
          1-> {
              mContext.getString(R.string.introduce_feature_stock_management_button)
          }
          2 ->{
              mContext.getString(R.string.introduce_feature_chatbot_button)
          }
          else ->{
              ""
          }
      }
     // The position is read again at tap time, not captured at bind time. A holder that is no
     // longer bound reports NO_POSITION (-1), which matches no branch, so the tap does nothing.
     binding.button.setOnClickListener {
       when(absoluteAdapterPosition){
           0-> {
               action.onBillClicked()
           }
           1-> {
               action.onStockClicked()
           }
           2 ->{
               action.onChatbotClicked()
           }

       }
     }
  }

}
