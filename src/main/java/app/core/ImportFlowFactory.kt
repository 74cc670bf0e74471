package app.core

import app.navigation.ImportFlowProvider
import app.social.photoimport.ImportProductContract
import product.importing.ImportFlow
import product.importing.ImportProductResult

/**
 * ایجاد کننده‌ی جریان ورود محصول.
 */
class ImportFlowFactory : ImportFlowProvider {

    /**
     * Each call builds a new contract; the flag is passed unchanged into Params, so the
     * factory holds no state between calls.
     */
    override fun createImportFlow(facebookImportEnabled: Boolean): ImportFlow<Unit, ImportProductResult> {
        return ImportProductContract(ImportProductContract.Params(facebookImportEnabled))
    }
}
