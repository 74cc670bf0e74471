package app.page

/**
 * Posted on the event bus by a screen whose title changes; the activity hosting it shows the title
 * in its toolbar.
 */
class ToolbarTitleChangedEvent(val title: String)
