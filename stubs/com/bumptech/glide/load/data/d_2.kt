// Stand-in for Glide's data fetcher type (com.bumptech.glide.load.data.DataFetcher); no Glide here.
package com.bumptech.glide.load.data

/** A fetcher of one item's data. */
abstract class d_2
