/*
 * Bottom sheet that offers the import and Excel options, reports the tapped one to a callback and
 * then closes itself.
 */
package productoption

import android.content.Context
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dralevia.page365.R

class ProductOptionMenu(
    context: Context,
    onMenuClick: (menuAction: MenuAction) -> Unit
) : BottomSheetDialog(context) {

    init {
        setContentView(R.layout.dialog_product_option_menu)

        // If the layout lacks this view, no listener is set and the option does nothing.
        findViewById<ViewGroup>(R.id.menu_import_product)?.setOnClickListener {
            onMenuClick(MenuAction.IMPORT)
            dismiss()
        }

        findViewById<ViewGroup>(R.id.menu_excel_file)?.setOnClickListener {
            onMenuClick(MenuAction.EXCEL)
            dismiss()
        }
    }
}
