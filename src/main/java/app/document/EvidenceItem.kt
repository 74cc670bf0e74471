package app.document

import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity

/**
 * One document of a store's verification, as RequestBodyFactory.documentParts sends it: its type (1 to 8),
 * its title, and either a photo picked on this device or the address of one already uploaded
 * (empty when there is none).
 */
class EvidenceItem(
    val documentType: Int,
    val title: String,
    val image: ImageEntryEntity? = null,
    val imageUrl: String = ""
)
