/*
 * Holds a required title and an optional description, with value-based equality.
 */
package app.label.model

data class LabelUiModel(val title: String, val description: String?)
