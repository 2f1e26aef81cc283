package data

import store.PreferenceStore

/** Reads and writes through [store]. */
class StoreRepository(val store: PreferenceStore)
