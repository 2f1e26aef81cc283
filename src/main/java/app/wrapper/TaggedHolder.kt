/*
 * Adapts one stored payload object to many callback, factory and provider interfaces, and each
 * overridden method casts payload to the type it needs. A holder given the wrong payload for a
 * method fails with ClassCastException. The secondary constructors build common payloads and tag
 * them with a kind number: a read-only map copy, a ContentInfo builder, a byte buffer, a list, a
 * main-thread handler or a two-int array. Most methods depend only on the payload's runtime type.
 * onBillingResult, retryBillingConnection and get branch on kind, and retryBillingConnection
 * passes a fresh holder of the same kind to connect so the matching onBillingResult branch handles
 * that screen.
 */
package app.wrapper

import ads.AdCloseListener
import ads.AdLoadListener
import android.content.ClipData
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import billing.BillingOutcome
import billing.BillingStateListener
import billing.ProductBuilder
import billing.PurchaseQueryBuilder
import billing.SkuQuery
import boundary.BoundaryProxies
import builders.TaggedBuilder
import callbacks.ResultCallback
import channels.SourceFlow
import clicks.HistoryClickListener
import collections.FixedLists
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.NewYearSaleActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.SendActivity
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import compat.ContentInfoWrapper
import construct.InstanceFactory
import content.ContentBuilder
import content.ContentPayload
import coroutine.TaskContinuation
import counters.CountListener
import creators.LoaderCreator
import data.MappedCollector
import data.StoreRepository
import di.ContextModule
import factory.LoaderArgs
import flow.DataCollector
import flow.DataFlow
import geometry.BoundsJson
import history.HistoryFragment
import inject.InstanceProvider
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import json.JsonTypeException
import keys.KeyUpdater
import listeners.AppTask
import listeners.PremiumProductsListener
import listeners.SaleProductsListener
import loader.AssetDataLoader
import loader.AssetFetcherFactory
import loader.DataLoader
import loader.LoaderFactoryInterface
import loader.RequestParams
import loading.StateLoader
import logging.LogUtils
import mime.MimeResolver
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONObject
import peers.TaggedCallable
import providers.ValueProvider
import purchases.PurchaseManager
import recycler.LayoutParamsWithInsets
import recycler.ViewHolderInterface
import recycler.ViewLayoutHelper
import registry.ComponentHolder
import resources.Colors
import result.ActivityOutcome
import result.BillingCallback
import store.PreferenceStore
import webmessage.MessageListener
import webmessage.WebMessageData

/**
 * Multi-purpose callback; which behaviour applies depends on [kind] and the type of [payload].
 */
class TaggedHolder(val payload: Any, val kind: Int) :
    WebMessageListenerBoundaryInterface,
    KeyUpdater,
    BillingCallback,
    ViewHolderInterface,
    CountListener,
    LoaderFactoryInterface,
    AssetFetcherFactory,
    HistoryClickListener,
    ContentBuilder,
    LoaderCreator,
    BillingStateListener,
    AdCloseListener,
    AdLoadListener,
    ValueProvider,
    InstanceProvider,
    OnCompleteListener<Any?>,
    DataFlow,
    InstanceFactory,
    ResultCallback {

    /**
     * Copies the holder's HashMap into a new HashMap and wraps it read-only, so later changes to
     * holder.value do not show through; the cast fails when value is not a HashMap. The result is
     * tagged kind 26.
     */
    constructor(holder: ComponentHolder) : this(
        Collections.unmodifiableMap(HashMap<Any?, Any?>(holder.value as HashMap<*, *>)),
        26,
    )

    /**
     * Wraps the clip and its source in a ContentInfo.Builder tagged kind 12; setExtras, setUri,
     * setFlags and build then all act on this one builder, so set values before calling build.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfo.Builder(data, source), 12)

    /**
     * Picks the payload from kind alone: 13 gives an 8-byte buffer, exactly one Long for
     * updateDigest; 23 an empty list; 24 an asynchronous main-looper handler; any other kind a
     * two-int array that buildViewLocationJson fills with screen x and y.
     */
    constructor(kind: Int) : this(
        when (kind) {
            13 -> ByteBuffer.allocate(8)
            23 -> ArrayList<Any>()
            24 -> Handler.createAsync(Looper.getMainLooper())
            else -> IntArray(2)
        },
        kind,
    )

    private fun noOp() {
    }

    override fun setExtras(bundle: Bundle) {
        (payload as ContentInfo.Builder).setExtras(bundle)
    }

    /**
     * The scroll range is the helper's height minus its bottom padding; for example height 1200
     * and bottom padding 48 give 1152.
     */
    override fun getMaxScrollOffset(): Int {
        val helper = payload as ViewLayoutHelper
        return helper.height - helper.bottomPadding()
    }

    /**
     * Builds the ContentInfo from everything set so far and hands it out behind the wrapper type
     * the rest of the code expects.
     */
    override fun build(): ContentPayload {
        val contentInfo = (payload as ContentInfo.Builder).build()
        return ContentPayload(ContentInfoWrapper(contentInfo))
    }

    /**
     * Ends an alternative-billing dialog by deriving a response code from the returned intent,
     * forwarding it and the intent's extras through activity.c when that is non-null, logging
     * unexpected outcomes and finishing the activity.
     */
    override fun onResult(result: Any) {
        val outcome = result as ActivityOutcome
        val activity = payload as ProxyBillingActivityV2
        val data = outcome.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.c
        if (receiver != null) {
            // A null result intent sends null extras rather than skipping the send.
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = outcome.resultCode
        // Either condition triggers the log; for example a cancelled dialog (resultCode 0) with
        // responseCode 0 is still logged, as is RESULT_OK (-1) with a non-zero response code.
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        // Finishing happens on every path, so the proxy activity never stays open after a result
        // arrives.
        activity.finish()
    }

    /**
     * Converts a boundary-level web message into WebMessageData for the MessageListener payload:
     * each port is wrapped, the body is read as a string or array buffer, and the reply proxy is
     * turned into a ReplyProxy peer.
     */
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        uri: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler,
    ) {
        val wmbi = BoundaryProxies.castTo(WebMessageBoundaryInterface::class.java, message)
                as WebMessageBoundaryInterface
        val ports = wmbi.ports
        // One slot per port; a message with no ports yields an empty array, which is still passed
        // on.
        val portHolders = arrayOfNulls<TaggedBuilder>(ports.size)
        for (index in ports.indices) {
            val portHandler = ports[index]
            // Each port gets its own kind-23 TaggedBuilder whose target is the port cast to the
            // port boundary interface.
            val holder = TaggedBuilder(23, false)
            holder.target = (BoundaryProxies.castTo(WebMessagePortBoundaryInterface::class.java, portHandler)
                    as WebMessagePortBoundaryInterface
                    )
            portHolders[index] = holder
        }
        var messageData: WebMessageData? = null
        // When array-buffer messages are supported the body carries a type tag; otherwise only the
        // plain data field is read.
        if (WebFeatures.ARRAY_BUFFER.isSupported()) {
            val wmpbi = (BoundaryProxies.castTo(
                WebMessagePayloadBoundaryInterface::class.java,
                wmbi.messagePayload,
            ) as WebMessagePayloadBoundaryInterface
                    )
            val type = wmpbi.type
            // Type 0 is read as a string and 1 as an array buffer; any other type leaves
            // messageData null, so the listener is not called for that message.
            if (type == 0) {
                val asString = wmpbi.asString
                messageData = WebMessageData(asString, portHolders)
            } else if (type == 1) {
                val asArrayBuffer = wmpbi.asArrayBuffer
                messageData = WebMessageData(asArrayBuffer, portHolders)
            }
        } else {
            val data = wmbi.data
            messageData = WebMessageData(data, portHolders)
        }
        if (messageData != null) {
            // The reply proxy is cast to the isomorphic-object interface so getOrCreatePeer can be
            // called on it.
            val iobi =
                (
                        BoundaryProxies.castTo(
                            JsReplyProxyBoundaryInterface::class.java,
                            replyProxy
                        ) as IsomorphicObjectBoundaryInterface
                        )
            // A TaggedCallable of kind 3 wrapping the same interface is supplied to
            // getOrCreatePeer, and the returned peer is cast to ReplyProxy before being passed on.
            val reply = iobi.getOrCreatePeer(
                TaggedCallable(
                    iobi,
                    3
                )
            ) as ReplyProxy
            (payload as MessageListener).onPostMessage(view, messageData, uri, isMainFrame, reply)
        }
    }

    /**
     * Advertises exactly the two capabilities onPostMessage handles: listener callbacks and
     * array-buffer payloads.
     */
    override fun getSupportedFeatures(): Array<out String?>? {
        return arrayOf<String>(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    /**
     * Reports the helper's top padding as the count.
     */
    override fun getCount(): Int {
        return (payload as ViewLayoutHelper).topPadding()
    }

    override fun onCount(count: Int) {
    }

    override fun setUri(uri: Uri) {
        (payload as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * Handles a billing setup result by kind. Kinds 15 and 16 query the three subscription ids for
     * the sale or premium screen twice, once as a SKU query and once as a product query. Any other
     * kind queries the app's existing subscription purchases. Only a zero response code proceeds.
     */
    override fun onBillingResult(billingResult: BillingOutcome) {
        val target: Any = payload
        when (kind) {
            15 -> {
                if (billingResult.responseCode == 0) {
                    val activity = target as NewYearSaleActivity
                    val skus = ArrayList<String>()
                    skus.add("01_month")
                    skus.add("06_month")
                    skus.add("01_year")
                    // The query receives its own copy of the id list rather than the list built
                    // above.
                    val skuList = ArrayList<String>(skus)
                    // Throws if the activity's billing client has not been set.
                    val skuClient = activity.billingClient!!
                    val skuQuery = SkuQuery()
                    skuQuery.skuType = "subs"
                    skuQuery.skus = skuList
                    skuClient.querySkus(skuQuery, SaleProductsListener(activity))
                    // The same three ids are rebuilt as subscription products for the second
                    // query, and each query gets its own listener instance bound to the activity.
                    val monthly = ProductBuilder(0)
                    monthly.productId = "01_month"
                    monthly.productType = "subs"
                    val monthlyProduct = monthly.build()
                    val halfYearly = ProductBuilder(0)
                    halfYearly.productId = "06_month"
                    halfYearly.productType = "subs"
                    val halfYearlyProduct = halfYearly.build()
                    val yearly = ProductBuilder(0)
                    yearly.productId = "01_year"
                    yearly.productType = "subs"
                    val products = FixedLists.of(monthlyProduct, halfYearlyProduct, yearly.build())
                    // A kind-2 TaggedBuilder holds the product list and builds the product query.
                    val queryBuilder = TaggedBuilder(2, false)
                    queryBuilder.setProducts(products)
                    val productQuery = queryBuilder.build()
                    val productClient = activity.billingClient!!
                    productClient.queryProducts(productQuery, SaleProductsListener(activity))
                }
            }

            // Same two queries as kind 15, but for PremiumScreenLatest with
            // PremiumProductsListener.
            16 -> {
                if (billingResult.responseCode == 0) {
                    val latest = target as PremiumScreenLatest
                    val skus = ArrayList<String>()
                    skus.add("01_month")
                    skus.add("06_month")
                    skus.add("01_year")
                    val skuList = ArrayList<String>(skus)
                    val skuClient = latest.billingClient!!
                    val skuQuery = SkuQuery()
                    skuQuery.skuType = "subs"
                    skuQuery.skus = skuList
                    skuClient.querySkus(skuQuery, PremiumProductsListener(latest))
                    val monthly = ProductBuilder(0)
                    monthly.productId = "01_month"
                    monthly.productType = "subs"
                    val monthlyProduct = monthly.build()
                    val halfYearly = ProductBuilder(0)
                    halfYearly.productId = "06_month"
                    halfYearly.productType = "subs"
                    val halfYearlyProduct = halfYearly.build()
                    val yearly = ProductBuilder(0)
                    yearly.productId = "01_year"
                    yearly.productType = "subs"
                    val products = FixedLists.of(monthlyProduct, halfYearlyProduct, yearly.build())
                    val queryBuilder = TaggedBuilder(2, false)
                    queryBuilder.setProducts(products)
                    val productQuery = queryBuilder.build()
                    val productClient = latest.billingClient!!
                    productClient.queryProducts(productQuery, PremiumProductsListener(latest))
                }
            }

            else -> {
                if (billingResult.responseCode == 0) {
                    val queryBuilder = PurchaseQueryBuilder()
                    queryBuilder.productType = "subs"
                    queryBuilder.build()
                    // Uses the shared PurchaseManager client rather than a per-screen client, with
                    // an AppTask of kind 26 bound to the App as callback.
                    val client = PurchaseManager.billingClient
                    val query = queryBuilder.build()
                    val callback = AppTask(target as App, 26)
                    // Only the query's product type is passed, so "subs" is the sole filter.
                    client.queryPurchases(query.productType, callback)
                } else {
                    Log.e("d", "onBillingSetupFinished: Error: ")
                }
            }
        }
    }

    /**
     * Fails the pending task with the message wrapped in an Exception; like setResult in
     * onSuccess, this throws IllegalStateException if the source was already completed.
     */
    override fun onError(s: String) {
        val e: Exception = Exception(s)
        (payload as TaskCompletionSource<*>).setException(e)
    }

    /**
     * Ignores params; the loader gets the stored AssetManager and this holder, which also serves
     * as the AssetFetcherFactory through createDataFetcher.
     */
    override fun createLoader(params: RequestParams): DataLoader {
        return AssetDataLoader(0, payload as AssetManager, this)
    }

    override fun setFlags(flags: Int) {
        (payload as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * After the ad closes, opens PhoneCloneSendReceive with extra user=onBoarding, then finishes
     * the premium screen so Back does not return to it.
     */
    override fun onAdClosed() {
        val activity = payload as PremiumScreenNew
        activity.startActivity(
            Intent(
                activity,
                PhoneCloneSendReceive::class.java
            )
                .putExtra("user", "onBoarding")
        )
        activity.finish()
    }

    /**
     * Stops and hides the ad container's loading state and sets the black_2 background;
     * resetProgressView does the first two steps without the colour change.
     */
    override fun onAdLoaded() {
        val activity: SendActivity = payload as SendActivity
        activity.binding.adContainer.stopLoading()
        activity.binding.adContainer.hideLoading()
        activity.binding.adContainer.setBackgroundColor(
            Colors.getColor(
                activity,
                R.color.black_2
            )
        )
    }

    /**
     * Kind 1 returns the package name from the ContextModule and throws if it is null. Other kinds
     * wrap the stored PreferenceStore in a new StoreRepository on every call.
     */
    override fun get(): Any {
        return when (kind) {
            1 -> {
                val name: String = (payload as ContextModule).context.packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                name
            }

            else -> {
                val store =
                    (payload as ComponentHolder).value as PreferenceStore
                StoreRepository(store)
            }
        }
    }

    override fun onSuccess(s: String) {
        (payload as TaskCompletionSource<String>).setResult(s)
    }

    /**
     * Resumes the continuation from a finished Task. An exception takes precedence; with no
     * exception, cancellation cancels without a cause; otherwise the result resumes it, and that
     * result may be null.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation: TaskContinuation = payload as TaskContinuation
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * Every value reaches the caller's collector through a MappedCollector of kind 1 wrapped
     * around it.
     */
    override suspend fun collectFlow(collector: DataCollector) {
        val mapped = MappedCollector(collector, 1)
        (payload as SourceFlow).collectFlow(mapped)
    }

    override fun createDataFetcher(
        manager: AssetManager,
        path: String,
    ): DataFetcher<*>? {
        // Each call opens a new stream fetcher for the given asset path; the manager comes from
        // the caller, not the payload.
        return StreamAssetPathFetcher(manager, path)
    }

    /**
     * Creates an empty EnumMap for a parameterised type such as EnumMap<Color, String>. The first
     * type argument must be a plain Class, so a raw EnumMap, a wildcard or a type variable throws
     * JsonTypeException.
     */
    override fun createEnumMap(): Any {
        val mapType: Type = payload as Type
        if (mapType !is ParameterizedType) {
            throw JsonTypeException("Invalid EnumMap type: " + mapType.toString())
        }
        val type = mapType.actualTypeArguments[0]
        if (type !is Class<*>) {
            throw JsonTypeException("Invalid EnumMap type: " + mapType.toString())
        }
        // The unchecked cast only satisfies EnumMap's generic bound; the map's runtime key type is
        // still the real enum class.
        return EnumMap<Nothing, Any>(type as Class<Nothing>)
    }

    override fun resetProgressView() {
        val activity: SendActivity = payload as SendActivity
        activity.binding.adContainer.stopLoading()
        activity.binding.adContainer.hideLoading()
    }

    /**
     * Feeds the key bytes and then the Long's 8 bytes, big-endian by ByteBuffer default, into the
     * digest, reusing the shared buffer from kind 13.
     */
    override fun updateDigest(
        bs: ByteArray,
        value: Any,
        digest: MessageDigest,
    ) {
        val number = value as Long
        digest.update(bs)
        val buffer = payload as ByteBuffer
        // Locks the buffer because it is shared between calls. The position is reset to 0 each
        // time; otherwise the second putLong would start at position 8 and overflow.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putLong(number).array())
        }
    }

    /**
     * Builds a StateLoader from the state and pool carried in the args payload.
     */
    override fun create(): Any {
        val args = payload as LoaderArgs
        return StateLoader(args.state, args.pool)
    }

    override fun getViewAt(index: Int): View? {
        return (payload as ViewLayoutHelper).childAt(index)
    }

    /**
     * Top edge including decoration and margin; for example top 100, decor inset 8 and margin 4
     * give 88.
     */
    override fun measureTopInset(view: View): Int {
        val layoutParams = view.layoutParams
                as LayoutParamsWithInsets
        return (view.top
                - layoutParams.decorInsets.top
                - layoutParams.topMargin
                )
    }

    /**
     * Bottom edge including decoration and margin; for example bottom 300, decor inset 8 and
     * margin 4 give 312.
     */
    override fun measureBottomInset(view: View): Int {
        val layoutParams = view.layoutParams
                as LayoutParamsWithInsets
        return (view.bottom
                + layoutParams.decorInsets.bottom
                + layoutParams.bottomMargin
                )
    }

    /**
     * Type 0 opens the received item at position, and any other type opens the sent item. Both
     * build a FileProvider uri under the authority packageName + ".provider" and pass the MIME
     * type resolved from the file. Errors from the received branch propagate.
     */
    override fun onItemAction(position: Int, type: Int) {
        LogUtils.logValue(type, "TYPE CLICKED onHistoryClick ", "TESTTAG")
        val historyFragment = payload as HistoryFragment
        if (type == 0) {
            val authority = historyFragment.requireContext().packageName + ".provider"
            val uriForFile =
                FileProvider.getUriForFile(
                    historyFragment.requireContext(),
                    authority,
                    File(historyFragment.receivedItems.get(position).path),
                )
            historyFragment.openFile(
                historyFragment.requireContext(),
                uriForFile,
                MimeResolver.resolve(
                    File(
                        (
                                historyFragment.receivedItems.get(
                                    position
                                )
                                ).path
                    )
                )
                    .mimeType(),
            )
        } else {
            Log.e("TAG", "onHistoryClick: Sent")
            val authority = historyFragment.requireContext().packageName + ".provider"
            // In the sent branch, a failure to build the uri shows a short toast and yields null,
            // so nothing opens.
            val fileProviderUri: Uri? =
                try {
                    FileProvider.getUriForFile(
                        historyFragment.requireContext(),
                        authority,
                        File(historyFragment.sentItems.get(position).path),
                    )
                } catch (e: Exception) {
                    Toast.makeText(
                        historyFragment.context,
                        "Already installed",
                        Toast.LENGTH_SHORT,
                    ).show()
                    null
                }
            if (fileProviderUri != null) {
                historyFragment.openFile(
                    historyFragment.requireContext(),
                    fileProviderUri,
                    MimeResolver.resolve(
                        File(
                            (
                                    historyFragment.sentItems.get(
                                        position
                                    )
                                    ).path
                        )
                    )
                        .mimeType(),
                )
            }
        }
    }

    /**
     * A null view gives all-zero bounds. Otherwise the reused two-int payload receives the view's
     * screen x and y; for example a 200×50 view at (40, 600) gives bounds 40, 600, 200, 50.
     */
    fun buildViewLocationJson(view: View?): JSONObject {
        if (view == null) {
            return BoundsJson.create(0, 0, 0, 0)
        }
        val width = view.width
        val height = view.height
        val location = payload as IntArray
        view.getLocationOnScreen(location)
        return BoundsJson.create(location[0], location[1], width, height)
    }

    /**
     * Reconnects with a fresh holder of the same kind while connectionAttempts is at most 3, and
     * counts every call. Starting from 0, this allows four reconnects at counts 0 to 3; later
     * calls only increment. Other kinds do nothing.
     */
    override fun retryBillingConnection() {
        when (kind) {
            15 -> {
                val activity = payload as NewYearSaleActivity
                if (activity.connectionAttempts <= 3) activity.billingClient!!.connect(TaggedHolder(activity, 15))
                activity.connectionAttempts++
            }

            16 -> {
                val latest = payload as PremiumScreenLatest
                if (latest.connectionAttempts <= 3) latest.billingClient!!.connect(TaggedHolder(latest, 16))
                latest.connectionAttempts++
            }

            else -> return
        }
    }
}
