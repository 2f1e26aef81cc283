/*
 * Returns a Glide DataFetcher for one asset path, or null.
 */
package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

/** Makes the fetcher that reads one asset path. */
interface AssetFetcherFactory {
    fun createDataFetcher(manager: AssetManager, path: String): DataFetcher<*>?
}
