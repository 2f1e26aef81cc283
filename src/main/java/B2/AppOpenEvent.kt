package B2

/**
 * Posted on the EventBus when the app-open ad is shown, so the send-data screen shows its ad
 * layout.
 */
class AppOpenEvent
