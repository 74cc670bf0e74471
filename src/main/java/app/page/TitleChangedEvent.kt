package app.page

/** Posted on the EventBus when a screen's title changes, for the host's toolbar. */
class TitleChangedEvent(val title: String?)
