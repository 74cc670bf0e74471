/*
 * Pairs a nullable text with a nullable color value and has no behavior of its own.
 */
package app.label.model

class ColoredTextUiModel(val text: String?, val color: Int?) {

}
