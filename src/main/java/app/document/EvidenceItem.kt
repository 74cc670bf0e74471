package app.document

import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity

/**
 * One document of a store's verification, as RequestBodyFactory.documentParts sends it: its type (1 to 8),
 * its title, and either a photo picked on this device or the address of one already uploaded
 * (empty when there is none). The verification screen shows it as a slot and sets the picked photo.
 */
class EvidenceItem @JvmOverloads constructor(
    val documentType: Int,
    val title: String,
    var image: ImageEntryEntity? = null,
    val imageUrl: String = ""
) {
    /** A slot for a document already uploaded to [imageUrl], if any; a null title is empty. */
    constructor(documentType: Int, title: String?, imageUrl: String?) :
        this(documentType, title.orEmpty(), null, imageUrl.orEmpty())
}
