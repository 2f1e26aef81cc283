/*
 * Maps request parameters to a DataLoader instance.
 */
package loader

/** Builds a loader for a request. */
interface LoaderFactoryInterface {
    fun createLoader(params: RequestParams): DataLoader
}
