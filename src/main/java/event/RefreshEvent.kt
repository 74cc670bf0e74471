package event

/**
 * Posted on the EventBus when the shipping tab of an order asks for its data to be reloaded.
 */
class RefreshEvent
