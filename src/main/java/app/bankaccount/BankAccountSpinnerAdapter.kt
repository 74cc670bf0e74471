/*
 * Shows each BankNameUiModel in a Spinner as a row with the bank's drawable, looked up by slug,
 * and its name. The selected item and the drop-down rows share one layout and one binding path.
 */
package app.bankaccount

import account2.BankNameUiModel
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.galrono.BankBranding
import com.dralevia.page365.R

class BankAccountSpinnerAdapter(
    context: Context,
    private val items: List<BankNameUiModel>,
) : ArrayAdapter<BankNameUiModel>(context, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound in place. Otherwise the layout is inflated without attaching
        // it, because the Spinner adds the row itself.
        val view = convertView ?: LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_bank_account_spinner_list, parent, false)

        val item = items[position]

        val icon = view.findViewById<ImageView>(R.id.bankAccountIcon)
        val name = view.findViewById<TextView>(R.id.bankAccountName)

        icon.setImageDrawable(
            BankBranding.getBankDrawable(parent.context, item.slug)
        )

        // A null bank name is shown as a dash.
        name.text = item.name ?: "-"

        return view
    }

    /**
     * The open drop-down list uses the same row and binding as the selected item.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)
}
