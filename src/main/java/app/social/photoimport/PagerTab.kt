/*
 * Pairs a tab title with the fragment shown on that page.
 */
package app.social.photoimport

class PagerTab(val title: String, val fragment: BaseSessionFragment)
