/*
 * Distinguishes folder entries from gallery images; GlideImageLoader picks its placeholder from
 * this value.
 */
package app.imagepicker

enum class ImageType {
    FOLDER,
    GALLERY
}
