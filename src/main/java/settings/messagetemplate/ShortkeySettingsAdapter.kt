/*
 * The adapter shows a list of IntProvider items, and each item's code picks its row: 2 is a
 * shortkey row, 1 an upgrade row, and any other code an empty holder. setItems replaces the whole
 * list, and the type and bind steps check the index before reading it. Shortkey rows bind their
 * model and report taps through onItemClick, using the position at tap time. Upgrade rows send
 * taps on their title straight to the listener. With a null listener, taps do nothing.
 */
package settings.messagetemplate

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding2.ShortkeyItemBinding
import app.binding2.UpgradeItemBinding
import app.counting.EmptyHolders
import app.dialog.IntProvider
import app.ui.CollectionHelper
import app.ui.ViewUtils

import com.bumptech.glide.Glide
import com.dralevia.page365.R
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsContract
import com.dralevia.page365.flow.settings.shortkey.main.contract.ShortkeySettingsUiModel

class ShortkeySettingsAdapter(private val listener: ShortkeyListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ShortkeyListener {
        fun onShortkeyClick(context: Context, model: ShortkeySettingsContract.UiModel)

        fun onUpgradeClick()
    }

    /**
     * The adapter keeps its own list. The caller's later changes to its list do not show until
     * setItems runs again.
     */
    private val items = ArrayList<IntProvider>()

    /**
     * A null list is treated as empty. The size may change too, so the whole list is redrawn, also
     * when it is now empty.
     */
    fun setItems(models: List<IntProvider>?) {
        items.clear()
        items.addAll(models ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return CollectionHelper.sizeOf(items)
    }

    override fun getItemViewType(position: Int): Int {
        // -404 marks a position without an item
        return if (CollectionHelper.hasIndex(items, position))
            // The item's code doubles as the view type, so it must match a case in
            // onCreateViewHolder to get a real row.
            items[position].code
        else
            -404
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (CollectionHelper.hasIndex(items, position)) {
            val item = items[position]
            when (getItemViewType(position)) {
                // Only shortkey rows need binding here. Upgrade rows are wired when their holder
                // is built.
                2 -> {
                    // Both the holder and the item must be of the shortkey kind. Otherwise the row
                    // is left as it was.
                    if (holder is ShortkeyViewHolder && item is ShortkeySettingsUiModel) {
                        bindItem(holder, item)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun bindItem(holder: ShortkeyViewHolder?, model: ShortkeySettingsUiModel) {
        holder?.bind(model)
        // The click listener is set again on each bind, so a reused holder does not keep an old
        // one.
        holder?.itemView?.setOnClickListener { view -> onItemClick(this, holder, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // shortkey entry
            2 -> {
                ShortkeyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.view_settings_shortkey_item,
                        parent,
                        false
                    )
                )
            }
            // upgrade plan entry
            1 -> {
                UpgradePlanViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.view_settings_shortkey_upgrade_plan_item,
                        parent,
                        false
                    ),
                    listener
                )
            }
            else -> EmptyHolders.createEmpty(parent)
        }
    }

    private fun onItemClick(adapter: ShortkeySettingsAdapter, holder: ShortkeyViewHolder, view: View) {
        // Uses the holder's position at tap time, not the position it was bound at.
        if (CollectionHelper.hasIndex(adapter.items, holder.adapterPosition)) {
            listener?.onShortkeyClick(view.context, adapter.items[holder.adapterPosition] as ShortkeySettingsUiModel)
        }
    }

    class ShortkeyViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = ShortkeyItemBinding.bind(v)
        private val previewView: ImageView = binding.preview
        private val codeView: TextView = binding.code
        private val messageView: TextView = binding.message

        /**
         * Resolved once per holder, on first use.
         */
        private val primaryColor: Int? by lazy {
            ContextCompat.getColor(v.context, R.color.color_primary)
        }

        private val fallbackColor: Int? by lazy {
            ContextCompat.getColor(v.context, android.R.color.primary_text_light)
        }

        private val messageTemplate: String by lazy {
            v.context.getString(R.string.conversation_message_template_detail)
        }


        init {
            ViewUtils.enableLiftOnTouch(itemView)
        }

        fun bind(model: ShortkeySettingsUiModel?) {
            model?.let {
                codeView.text = it.path

                // With no text and no attachment, the row shows the template text in italics and
                // the primary color, with no preview. For example, text "" and attachment "" give
                // the template, while text "Hi" with no attachment shows "Hi" and hides the
                // preview.
                if (TextUtils.isEmpty(it.text) && TextUtils.isEmpty(it.attachment)) {
                    primaryColor?.let { color -> messageView.setTextColor(color) }
                    messageView.setTypeface(messageView.typeface, Typeface.ITALIC)
                    messageView.text = messageTemplate
                    messageView.visibility = View.VISIBLE
                    previewView.visibility = View.GONE
                } else {
                    // message is set
                    if (!TextUtils.isEmpty(it.text)) {
                        messageView.visibility = View.VISIBLE
                        // Holders are reused, so a row that was italic before is set back to
                        // normal here.
                        messageView.setTypeface(messageView.typeface, Typeface.NORMAL)
                        messageView.text = it.text
                        // Also undoes the primary color a reused holder may still have from the
                        // empty case.
                        fallbackColor?.let { color -> messageView.setTextColor(color) }
                    } else {
                        messageView.visibility = View.GONE
                    }

                    // preview url is set
                    if (!TextUtils.isEmpty(it.attachment)) {
                        previewView.visibility = View.VISIBLE
                        // Glide loads the attachment into the preview.
                        Glide.with(previewView).load(it.attachment).into(previewView)
                    } else {
                        previewView.visibility = View.GONE
                    }
                }
            }
        }
    }

    class UpgradePlanViewHolder(itemView: View, private val listener: ShortkeyListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val binding = UpgradeItemBinding.bind(itemView)

        init {
            ViewUtils.enableLiftOnTouch(itemView)
            // Only the title takes clicks, not the whole row.
            binding.title.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener?.onUpgradeClick()
        }


    }

}
