// Stand-in for Glide's asset path fetcher (com.bumptech.glide.load.data.AssetPathFetcher); no Glide here.
package com.bumptech.glide.load.data

import android.content.res.AssetManager

/** The fetcher for the asset at [path]. */
class i_2(val assets: AssetManager, val path: String, val kind: Int) : d_2()
