package app.api.empty

/**
 * Posted on the EventBus to bring the shipping screen to its courier profiles tab.
 */
object NavigateToCourierEvent
