package store

/** A store of preferences. */
class PreferenceStore
