/*
 * Pairs a notification channel's system id with its user-visible name.
 */
package app.notification

class ChannelInfo(val id: String, val name: String)
