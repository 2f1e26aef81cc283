/*
 * Binds each view of the activity_phone_clone layout to a typed field, and looks them all up
 * eagerly while the private constructor runs. Only the companion's inflate creates an instance, so
 * root is always a freshly inflated layout with no parent. Each field uses requireViewById, so a
 * missing id throws during construction rather than leaving a null for later. A view whose class
 * does not match the field's declared type fails with a ClassCastException at that same point.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The views of activity_phone_clone, each found by its id once the layout is inflated.
 */
class ActivityPhoneCloneBinding private constructor(val root: View) {
    /**
     * The lookups run in declaration order, so when several ids are absent, the first missing one
     * in this list is the one that throws.
     */
    val shimmerCatagories: ShimmerFrameLayout = root.requireViewById(R.id.shimmerCatagories)
    val shimmerFiles: ShimmerFrameLayout = root.requireViewById(R.id.shimmerFiles)
    val shimmerContacts: ShimmerFrameLayout = root.requireViewById(R.id.shimmerContacts)
    val shimmerSms: ShimmerFrameLayout = root.requireViewById(R.id.shimmerSms)
    val shimmerLog: ShimmerFrameLayout = root.requireViewById(R.id.shimmerLog)
    val shimmercheckbox: ShimmerFrameLayout = root.requireViewById(R.id.shimmercheckbox)
    val h1: View = root.requireViewById(R.id.h1)
    val clcontacts: View = root.requireViewById(R.id.clcontacts)
    val clmessages: View = root.requireViewById(R.id.clmessages)
    val clpics: View = root.requireViewById(R.id.clpics)
    val clvideos: View = root.requireViewById(R.id.clvideos)
    val clapps: View = root.requireViewById(R.id.clapps)
    val cl1: View = root.requireViewById(R.id.cl1)
    val cl2: View = root.requireViewById(R.id.cl2)
    val logvisi: View = root.requireViewById(R.id.logvisi)
    val log: View = root.requireViewById(R.id.log)
    val txtfile: View = root.requireViewById(R.id.txtfile)
    val txtcontact: View = root.requireViewById(R.id.txtcontact)
    val txtsms: View = root.requireViewById(R.id.txtsms)
    val loadingAnimation: View = root.requireViewById(R.id.loadingAnimation)
    val constraintp: View = root.requireViewById(R.id.constraintp)
    val backButton: View = root.requireViewById(R.id.backButton)
    val contactcl: View = root.requireViewById(R.id.contactcl)
    val smsCl: View = root.requireViewById(R.id.smsCl)
    val picturesCl: View = root.requireViewById(R.id.picturesCl)
    val musicCl: View = root.requireViewById(R.id.musicCl)
    val appsCl: View = root.requireViewById(R.id.appsCl)
    val videoCl: View = root.requireViewById(R.id.videoCl)
    /**
     * checkbox1 to checkbox5 are plain Views while checkbox6 is an ImageView, so only the sixth
     * accepts image calls without a cast.
     */
    val checkbox1: View = root.requireViewById(R.id.checkbox1)
    val checkbox2: View = root.requireViewById(R.id.checkbox2)
    val checkbox3: View = root.requireViewById(R.id.checkbox3)
    val checkbox4: View = root.requireViewById(R.id.checkbox4)
    val checkbox5: View = root.requireViewById(R.id.checkbox5)
    val loadingLayout: View = root.requireViewById(R.id.loadingLayout)
    val progressLayout: View = root.requireViewById(R.id.progressLayout)
    val lottieView: View = root.requireViewById(R.id.lottieView)
    /**
     * These fields are typed as TextView, so callers can set their text directly. A layout view of
     * another class fails when the binding is constructed.
     */
    val tvallow: TextView = root.requireViewById(R.id.tvallow)
    val selectedSizeText: TextView = root.requireViewById(R.id.selectedSizeText)
    val allowbtn: TextView = root.requireViewById(R.id.allowbtn)
    val tvcontact: TextView = root.requireViewById(R.id.tvcontact)
    val tvsms: TextView = root.requireViewById(R.id.tvsms)
    val tvpic: TextView = root.requireViewById(R.id.tvpic)
    val tvfile: TextView = root.requireViewById(R.id.tvfile)
    val tvaudio: TextView = root.requireViewById(R.id.tvaudio)
    val rlreward: TextView = root.requireViewById(R.id.rlreward)
    val tvadsfree123: TextView = root.requireViewById(R.id.tvadsfree123)
    val btnShare: TextView = root.requireViewById(R.id.btnShare)
    val tvAppsInfo: TextView = root.requireViewById(R.id.tvAppsInfo)
    val sendButton: TextView = root.requireViewById(R.id.sendButton)
    /**
     * These ImageView fields accept setImageResource and similar calls without a cast.
     */
    val checkbox6: ImageView = root.requireViewById(R.id.checkbox6)
    val photosCheck: ImageView = root.requireViewById(R.id.photosCheck)
    val filesCheck: ImageView = root.requireViewById(R.id.filesCheck)
    val audioCheck: ImageView = root.requireViewById(R.id.audioCheck)
    val contactsCheck: ImageView = root.requireViewById(R.id.contactsCheck)
    val documentsCheck: ImageView = root.requireViewById(R.id.documentsCheck)
    /**
     * A FrameLayout, so views such as a banner ad can be added to it as children.
     */
    val banner: FrameLayout = root.requireViewById(R.id.banner)
    /**
     * loadingView is the only Lottie-typed field, so only it exposes animation calls without a
     * cast. lottieView and loadingAnimation are plain Views despite their names.
     */
    val loadingView: LottieAnimationView = root.requireViewById(R.id.loadingView)

    companion object {
        // @JvmStatic lets Java call inflate directly on the class. The layout is inflated with no
        // parent and is not attached, so the root's XML layout params are not applied and the
        // caller must set root as content itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPhoneCloneBinding(inflater.inflate(R.layout.activity_phone_clone, null, false))
    }
}
