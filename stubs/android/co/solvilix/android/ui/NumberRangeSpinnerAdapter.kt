// Stand-in for the card tokenizer's number spinner adapter (see co.solvilix.android.api.Client): the
// numbers from start to end, each shown with the labels a subclass gives.
package co.solvilix.android.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

open class NumberRangeSpinnerAdapter(private val start: Int, private val end: Int) : BaseAdapter() {
    open fun getItemLabel(number: Int): String = number.toString()

    open fun getItemDropDownLabel(number: Int): String = getItemLabel(number)

    override fun getCount() = end - start + 1

    override fun getItem(position: Int): Int = start + position

    override fun getItemId(position: Int) = getItem(position).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        label(convertView, parent, android.R.layout.simple_spinner_item, getItemLabel(getItem(position)))

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        label(convertView, parent, android.R.layout.simple_spinner_dropdown_item, getItemDropDownLabel(getItem(position)))

    private fun label(convertView: View?, parent: ViewGroup, layout: Int, text: String): View =
        ((convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)) as TextView).apply { this.text = text }
}
