package loading

/** The state a loader starts from. */
interface LoaderState
