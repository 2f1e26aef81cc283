package loader

/** What a loader is asked to load. */
interface RequestParams
