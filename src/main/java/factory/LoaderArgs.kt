package factory

import loading.LoaderState
import pool.ObjectPool

/** What a state loader is made from. */
class LoaderArgs(val state: LoaderState, val pool: ObjectPool)
