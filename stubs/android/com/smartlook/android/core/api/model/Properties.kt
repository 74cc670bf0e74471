/*
 * Stand-in for the Smartlook SDK's event and user properties (see ../Smartlook.kt): string values
 * by name.
 */
package com.smartlook.android.core.api.model

class Properties {
    private val values = LinkedHashMap<String, String?>()

    fun putString(name: String, value: String?): Properties = apply { values[name] = value }

    fun getString(name: String): String? = values[name]
}
