package loading

import pool.ObjectPool

/** A loader working from [state], taking objects from [pool]. */
class StateLoader(val state: LoaderState, val pool: ObjectPool)
