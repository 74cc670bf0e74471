/*
 * Computes a fingerprint of the app's own signing certificates: each signature returned by the
 * package manager is SHA-1 hashed, Base64 encoded and joined with colons. An empty string is
 * returned when the package or the digest algorithm cannot be found.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            val info: PackageInfo = ctx.packageManager.getPackageInfo(
                ctx.packageName,
                PackageManager.GET_SIGNATURES
            )

            val builder = StringBuilder()

            for (signature in info.signatures) {
                // A fresh digest is created for each signature, so each hash covers only one
                // certificate.
                val md: MessageDigest = MessageDigest.getInstance("SHA1")
                md.update(signature.toByteArray())
                // Base64.DEFAULT ends each encoded hash with a newline, and that newline is kept
                // in the joined result.
                val currentSignature: String = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                builder.append(currentSignature)
                builder.append(":")
            }
            // Drop the trailing separator
            if (builder.isNotEmpty()) {
                // For example, two signatures give "A:B:", which is trimmed to "A:B". With no
                // signatures the builder stays empty and "" is returned.
                builder.setLength(builder.length - 1)
            }

            return builder.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }

}
