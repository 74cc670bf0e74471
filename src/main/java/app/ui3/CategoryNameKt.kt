/*
 * Swaps the stored placeholder key for the default category name with its localized text, looked
 * up through DependencyLocator's ResourceProvider. Anything else passes through unchanged, in
 * String and CharSequence forms.
 */
@file:JvmName("CategoryNameKt")

package app.ui3

import app.injection2.DependencyLocator
import app.page.ResourceProvider
import com.dralevia.page365.R

fun String.replaceIfGeneralAlbumName(): String {
    // Only an exact match of the whole value is replaced; a name merely containing the key is
    // returned as is.
    return if (this == "product_category.default_name") {
        DependencyLocator.resolve<ResourceProvider>(ResourceProvider::class.java).getString(R.string.product_category_default_name)
    } else {
        this
    }
}

fun CharSequence.replaceIfGeneralAlbumNameAsCharSequence(): CharSequence {
    // CharSequence is compared to the String key with ==, so the match rests on the receiver's
    // equals.
    return if (this == "product_category.default_name") {
        DependencyLocator.resolve<ResourceProvider>(ResourceProvider::class.java).getString(R.string.product_category_default_name)
    } else {
        this
    }
}
