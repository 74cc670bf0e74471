/*
 * Extension properties with no state of their own: each getter returns the binding's field, so
 * both names reach the same view.
 */
package garlarix

import app.binding2.GarlaRixBinding

// The message form's views under the names GarlaRixFragment reads them by (their layout ids).

val GarlaRixBinding.cardviewGarlaRixAttachmentContainer get() = attachmentContainer
val GarlaRixBinding.imageviewGarlaRixAttachment get() = attachmentImage
val GarlaRixBinding.buttonGarlaRixChangeImage get() = changeImageButton
val GarlaRixBinding.buttonGarlaRixDelete get() = deleteButton
val GarlaRixBinding.edittextGarlaRixMessage get() = messageEdit
