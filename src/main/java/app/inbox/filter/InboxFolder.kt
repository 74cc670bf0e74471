package app.inbox.filter

/**
 * Defines available inbox folder types used to build API query parameters.
 */
enum class InboxFolder {
    INBOX,
    PUBLIC_FACEBOOK, // type = public
    PRIVATE, // type = private
    LINE, // type = line
    INVOICE, // folder = invoice
    ARCHIVED,// folder = archive
    TAG_CALL, // no params
    UNREAD, // read = 0
    SEARCH, // no params
    PUBLIC_INSTAGRAM, //type= instagram
    LINE_AT, // type = line-at, folder = buy_keyword
    PRIVATE_INSTAGRAM, // type = ig-private
    AUTOMATED_INVOICE; // folder = buy_keyword

    companion object {
        /**
         * Default folder is always INBOX.
         */
        fun getInboxFolder(): InboxFolder {
            return INBOX
        }
    }

    /**
     * Returns null, not an empty map, for INBOX, SEARCH and TAG_CALL, so callers must handle null.
     * Each call builds a new map the caller may change.
     */
    fun getParams(): HashMap<String, String>? {
        when (this) {
            INBOX -> return null
            SEARCH -> return null
            TAG_CALL -> return null
            PUBLIC_FACEBOOK -> return hashMapOf("type" to "public")
            PRIVATE -> return hashMapOf("type" to "private")
            // LINE_AT is the only folder setting two keys, e.g. type=line-at and
            // folder=buy_keyword.
            LINE_AT -> {
                val hash = hashMapOf("type" to "line-at")
                hash["folder"] = "buy_keyword"
                return hash
            }
            LINE -> return hashMapOf("type" to "line")
            INVOICE -> return hashMapOf("folder" to "invoice")
            ARCHIVED -> return hashMapOf("folder" to "archive")
            UNREAD -> return hashMapOf("read" to "0")
            PUBLIC_INSTAGRAM -> return hashMapOf("type" to "instagram")
            PRIVATE_INSTAGRAM -> return hashMapOf("type" to "ig-private")
            // Shares folder=buy_keyword with LINE_AT but sets no type.
            AUTOMATED_INVOICE -> return hashMapOf("folder" to "buy_keyword")
        }
    }
}
