package loader

import android.content.res.AssetManager

/** Loads assets from [assets], with fetchers made by [factory]. */
class AssetDataLoader(val kind: Int, val assets: AssetManager, val factory: AssetFetcherFactory) : DataLoader
