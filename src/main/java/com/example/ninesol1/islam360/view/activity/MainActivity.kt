/*
 * Runs the app's home screen: it draws daily cards (a name, a tasbeeh, a dua, a Quran verse and
 * the hadith message), today's Gregorian and Hijri dates and the prayer times for the saved
 * location, and routes taps from tiles, drawer and bottom bar to other screens. onCreate sets up
 * the "timePref" preferences, then init loads the tasbeeh list and verse topics, binds views and
 * listeners and starts ads, and only then setMainViewIndex compares the stored date with today to
 * draw fresh picks or reuse stored ones. Location reaches the screen three ways: the manual
 * dialog's onLocationSet, the LocationReceiver broadcast and onResume replaying the saved
 * location. Each sets the shared coordinates before prayer times are computed. One counter shared
 * by all navigation paths decides when an interstitial shows, and purchase status hides the ad
 * space and stops ad loading.
 */
package com.example.ninesol1.islam360.view.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.billing.Subscription
import com.example.ninesol1.islam360.helper.DBManager
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.dpToPixels
import com.example.ninesol1.islam360.misc.loadNativeAd
import com.example.ninesol1.islam360.misc.shareAppIntent
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.AdsUtills
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.DuasDatabase
import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.model.NawaiHadithDatabase
import com.example.ninesol1.islam360.model.PrayerTimingData
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.QuranVersesDatabase
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.model.TopicDetails
import com.example.ninesol1.islam360.model.TopicMeta
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.namaztiming.AlarmSharedPreference
import com.example.ninesol1.islam360.namaztiming.CalculatePrayerTime
import com.example.ninesol1.islam360.namaztiming.LocationPreference
import com.example.ninesol1.islam360.namaztiming.ManualDialogCustom
import com.example.ninesol1.islam360.namaztiming.OnLocationSetListener
import com.example.ninesol1.islam360.namaztiming.TimeEditPreference
import com.example.ninesol1.islam360.namaztiming.ToastClass
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.ExitDialog
import com.example.ninesol1.islam360.view.RateUsDialog
import com.example.ninesol1.islam360.view.adapters.PrayerTimingAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Delegating CoroutineScope to a Main-dispatcher scope makes every bare launch in this class run
 * its block on the main thread, where the view updates happen, and onDestroy cancels that scope.
 * The activity passes itself as the AdEventListener when loading ads and as the
 * OnLocationSetListener to ManualDialogCustom, so both kinds of callback arrive here.
 */
class MainActivity : BaseClassSub(), CoroutineScope by CoroutineScope(Dispatchers.Main), AdEventListener,
    OnLocationSetListener {

    /**
     * Injected lazily by Koin, so it is resolved on first use inside onCreate; onDestroy releases
     * it.
     */
    private val repository by inject<Repository>()


    /**
     * Cleared whenever a location result arrives, through onLocationSet or LocationReceiver.
     */
    protected  var inProcess = false



    /**
     * Created once in onCreate before init and setMainViewIndex, which write their date and index
     * picks through it and commit after each put.
     */
    lateinit var editor: SharedPreferences.Editor

    val valid_until = "11/09/2021"
    var priviousDate = ""

    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

    /**
     * Formatted once when the instance is constructed, in the same dd-MM-yyyy pattern stored under
     * "privious_date". setMainViewIndex compares the two strings to decide whether to draw new
     * picks, so the comparison always uses the day this instance was created.
     */
    val currentDateandTime: String = sdf.format(Date())


    /**
     * Set to true by getTimings and reset by each location result; onResume checks it to decide
     * whether to recompute and redraw the prayer list.
     */
    private var isPrayerTimeSet = false
    private var cityNameText: TextView? = null
    private lateinit var prayerRecyclerView: RecyclerView
    private lateinit var readAllahNames: ImageView
    private lateinit var nameTV: TextView
    private lateinit var readTasbeeh: ImageView
    private lateinit var islamicDateTv: TextView
    private lateinit var calenderDateTv: TextView
    private lateinit var viewAll: TextView
    private lateinit var prayerAdapter: PrayerTimingAdapter

    private var mHandlerLocation: Handler? = null
    private var mRunnableLocation: Runnable? = null
    private lateinit var exitDialog: ExitDialog
    private lateinit var rateUsDialog: RateUsDialog
    private var adsLoader: AdLoaderLifeCycleAware? = null
    private var adView: View? = null
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Shared by every navigation path that can show an interstitial, whether it goes through
     * interstitalLaunchOnEvenLogic or counts inline, so taps on different buttons add up toward
     * the same ad.
     */
    private var intersitialCounter = 0
    /**
     * Run once and cleared by onAdClosed or onAdFailed; interstitalLaunchOnEvenLogic always sets
     * it to null, so that path leaves nothing pending.
     */
    private var intersitialCallback: Runnable? = null
    private var min = 0


    private lateinit var arabicTv: TextView
    private lateinit var englishTv: TextView

    /**
     * Time strings from CalculatePrayerTime.NamazTimings; setPrayerDataList reads them by index,
     * so this list must hold at least as many entries as prayerNames.
     */
    private var prayerTimingsDefault: ArrayList<String> = ArrayList()
    private var prayerTimingDataList: ArrayList<PrayerTimingData> = ArrayList()

    private var locationPref: LocationPreference? = null
    private var mAlarmSharedPreference: AlarmSharedPreference? = null
    private var mAlarmHelper: AlarmHelper? = null
    private var timeEditPreference: TimeEditPreference? = null
    private var mCalculatePrayerTime: CalculatePrayerTime? = null
    private var mCalender: Calendar? = null

    private var ummalquraCalander: UmmalquraCalendar? = null

    /**
     * DUAS
     */
    var duaPos = 0
    /**
     * Records of the dua category at duaPos, from getDuasList; only the first entry is used, both
     * for the translation lookup and for the read button.
     */
    private var duaTitles: ArrayList<String> = ArrayList()
    /**
     * Starts at 1 and is replaced by the id of the hadith shown through
     * hideUnhideMessageViewAndHadithIfPossible; getHadithPosition looks it up in the full list.
     */
    private var hadithId = 1

    var namePos = 0
    /**
     * Remain 0.0 until a valid location arrives; getTimings and getPrayersTiming pass them to the
     * prayer time calculation.
     */
    private var latitudeLoc = 0.0
    private var longitudeLoc = 0.0
    private var cityNameLoc: String? = null
    private var manualDialog: ManualDialogCustom? = null
    private var mLocationReceiver: LocationReceiver? = null


    //Radom Number variables
    private var max = 6666
    var random = 1
    /**
     * Parallel to prayerIcon: setPrayerDataList pairs index i of both arrays with
     * prayerTimingsDefault[i], so all three must keep the same order and length.
     */
    var prayerNames = arrayOf(
        "Fajar",
        "Sunrise",
        "Dhuhr",
        "Asar",
        "Maghrib",
        "Esha"
    )
    var prayerIcon: Array<Int?> = arrayOf(
        R.drawable.ic_fajr,
        R.drawable.ic_asr,
        R.drawable.ic_duhar,
        R.drawable.ic_asr,
        R.drawable.ic_maghrib,
        R.drawable.ic_isha
    )

    /**
     * TASBEEH
     */
    private val mVersesDatabase by inject<QuranVersesDatabase>()
    /**
     * Filled by initializeIndexList; the tasbeeh pick stored under "randomForTasbeeh" indexes into
     * it.
     */
    var mTasbeehList: List<TasbeehModel> = ArrayList()
    var tasbeehPos = 0
    /**
     *VERSES
     */
    private var topicList: List<TopicMeta> = ArrayList()
    /**
     * Verses of the topic chosen by getVersesDetailed; versesPos and the stored "randomForverses"
     * index into this list.
     */
    private var topicDetailedList: List<TopicDetails> = ArrayList()
    var topicPos = 0
    var surahName = ""
    var juzEng = ""
    var juzArabic = ""
    var versesNo = 1
    var versesPos = 0


    /**
     * Hadith
     */
    private var allHadithList: ArrayList<Hadith> = ArrayList()
    private val mNawaiHadithOldDatabase by inject<NawaiHadithDatabase>()

    /**
     * Duas
     */
    val mDuasDatabase by inject<DuasDatabase>()

    /**
     * Order matters here. The preferences and editor must exist before init reads
     * "randomForTopics", and init must load the tasbeeh list, the verse topics and the view
     * references before setMainViewIndex fills the daily cards from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // The file holds "privious_date" and the stored picks
        // "randomForName", "randomForTasbeeh", "randomForTopics", "randomForverses" and
        // "randomForDua".
        sharedPreferences = getSharedPreferences("timePref", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        checkUpdate(findViewById(R.id.drawer_layout))


        init()


        // Loaded from the category at duaPos, which is still 0 here; setMainViewIndex replaces it
        // with the day's category.
        duaTitles = getDuasList()

        mHandlerLocation = Handler(Looper.myLooper()!!)
        mRunnableLocation = Runnable {
            inProcess = false
        }
        mLocationReceiver = LocationReceiver()
        // Registered as not exported, so only this app's broadcasts on
        // Globals.LOCATION_INTENT_FILTER reach the receiver; onDestroy unregisters it.
        registerReceiver(
            mLocationReceiver,
            IntentFilter(Globals.LOCATION_INTENT_FILTER),
            Context.RECEIVER_NOT_EXPORTED
        )

        setMainViewIndex()


        // Each view-all link disables itself for 2000 ms, so a burst of taps opens one screen. It
        // then goes through interstitalLaunchOnEvenLogic, so the interstitial shows on every
        // second counted navigation.
        findViewById<TextView>(R.id.viewAllNamesTV).setOnClickListener {
            findViewById<TextView>(R.id.viewAllNamesTV).isEnabled = false
            Handler().postDelayed({
                findViewById<TextView>(R.id.viewAllNamesTV).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(this, NameActivity::class.java)
                )
            })
        }

        findViewById<TextView>(R.id.viewAllVersesTV).setOnClickListener {
            findViewById<TextView>(R.id.viewAllVersesTV).isEnabled = false
            Handler().postDelayed({
                findViewById<TextView>(R.id.viewAllVersesTV).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        QuranVersesTopicActivity::class.java
                    )
                )
            })
        }

        findViewById<TextView>(R.id.viewAllHadithTV).setOnClickListener {
            findViewById<TextView>(R.id.viewAllHadithTV).isEnabled = false
            Handler().postDelayed({
                findViewById<TextView>(R.id.viewAllHadithTV).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        HadithAndBookmarksActivity::class.java
                    )
                )
            })
        }


        findViewById<TextView>(R.id.viewAllTasbeehTV).setOnClickListener {
            findViewById<TextView>(R.id.viewAllTasbeehTV).isEnabled = false
            Handler().postDelayed({
                findViewById<TextView>(R.id.viewAllTasbeehTV).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(this, TasbeehList::class.java)
                )
            })
        }


        findViewById<TextView>(R.id.viewAllDuasTV).setOnClickListener {
            findViewById<TextView>(R.id.viewAllDuasTV).isEnabled = false
            Handler().postDelayed({
                findViewById<TextView>(R.id.viewAllDuasTV).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(this, DuasGridActivity::class.java)
                )
            })
        }


        findViewById<ImageView>(R.id.imgViewReadTasbeehBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewReadTasbeehBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imgViewReadTasbeehBtn).isEnabled = true
            }, 2000L)

            // With the list loaded, the stored "randomForTasbeeh" pick (default 1) is used
            // directly as the index. Otherwise the list is reloaded, and tasbeehPos is used only
            // if it falls inside it; if not, nothing opens.
            if (mTasbeehList.isNotEmpty()) {
                val intent = Intent(this, TasbeehActivity::class.java)
                intent.putExtra("id", mTasbeehList[sharedPreferences.getInt("randomForTasbeeh", 1)].id)
                startActivity(intent)
            } else {

                initializeIndexList()

                val intent = Intent(this, TasbeehActivity::class.java)

                if (mTasbeehList.size > tasbeehPos && tasbeehPos >= 0) {
                    intent.putExtra("id", mTasbeehList[tasbeehPos].id)
                    startActivity(intent)
                }
            }
            // Inline counting on the shared counter. Unlike interstitalLaunchOnEvenLogic, there is
            // no purchase check here, and on each second tap the ad is requested after the screen
            // has been started.
            intersitialCounter = ++intersitialCounter
            if (intersitialCounter == 2) {
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@MainActivity)
                intersitialCounter = 0
            }

        }


        findViewById<ImageView>(R.id.imageViewReadHadithBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imageViewReadHadithBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imageViewReadHadithBtn).isEnabled = true
            }, 2000L)

            // getHadithPosition turns the id of the hadith on the card into its index in the full
            // list, falling back to 0.
            ViewHadithActivity.launch(this, getHadithPosition())

            intersitialCounter = ++intersitialCounter
            if (intersitialCounter == 2) {
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@MainActivity)
                intersitialCounter = 0
            }

        }

        findViewById<ImageView>(R.id.imgViewReadVersesBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewReadVersesBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imgViewReadVersesBtn).isEnabled = true
            }, 2000L)

            val intent = Intent(this, ViewVersesOfTheDayActivity::class.java)
            intent.putExtra("arabicAya", findViewById<TextView>(R.id.arabicVersesTv).text)
            intent.putExtra("englishAya", findViewById<TextView>(R.id.englishVersesTv).text)
            intent.putExtra("surahName", surahName)
            // The verse screen opens, and the tap counts toward the interstitial, only when
            // versesPos is a valid index into topicDetailedList; otherwise the tap does nothing
            // beyond the two-second disable.
            if (topicDetailedList.size > versesPos && versesPos >= 0) {
                intent.putExtra("versesNo", topicDetailedList[versesPos].versesNo)
                startActivity(intent)
                intersitialCounter = ++intersitialCounter
                if (intersitialCounter == 2) {
                    InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@MainActivity)
                    intersitialCounter = 0
                }
            }
        }


        repository.getTopicVerses(topicList.get(0).id){ topicVerses ->

            launch { // using the main thread

            }

        }

       findViewById<ImageView>(R.id.imgViewReadDuaBtn).setOnClickListener {
           findViewById<ImageView>(R.id.imgViewReadDuaBtn).isEnabled = false
           Handler().postDelayed({
               findViewById<ImageView>(R.id.imgViewReadDuaBtn).isEnabled = true
           }, 2000L)

            // Opens the first record of the day's dua category; both indices need duaTitles to be
            // non-empty and duaPos to be inside getDuaCat.
            DuaViewReadActivity.launch(this, duaTitles[0],
                ExtFunctions.getDuaCat(this)[duaPos]
            )

            intersitialCounter = ++intersitialCounter
            if (intersitialCounter == 2) {
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@MainActivity)
                intersitialCounter = 0
            }
        }


        // The share buttons block taps by clearing isClickable for 2000 ms rather than disabling
        // the view, and they share the text currently shown on the card.
        findViewById<ImageView>(R.id.imgViewShareNameBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewShareNameBtn).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareNameBtn).isClickable = true
            }, 2000L)

            ExtFunctions.shareMessage(this@MainActivity,"Names of Almighty ALLAH",findViewById<TextView>(R.id.nameTv).text.toString())
        }

        findViewById<ImageView>(R.id.imgViewShareVersesBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewShareVersesBtn).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareVersesBtn).isClickable = true
            }, 2000L)

            ExtFunctions.shareAyat(this@MainActivity,"Ayah of the day :"
                ,findViewById<TextView>(R.id.arabicVersesTv).text.toString(),
                findViewById<TextView>(R.id.englishVersesTv).text.toString())
        }
        findViewById<ImageView>(R.id.imgViewShareHadithBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewShareHadithBtn).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareHadithBtn).isClickable = true
            }, 2000L)

            ExtFunctions.shareAyat(this@MainActivity,"Hadith of the day :"
                ,arabicTv.text.toString(),
                englishTv.text.toString())
        }

        findViewById<ImageView>(R.id.imgViewShareTasbeehBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewShareTasbeehBtn).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareTasbeehBtn).isClickable = true
            }, 2000L)

            ExtFunctions.shareAyat(this@MainActivity,"Tasbeeh of the day :"
                ,findViewById<TextView>(R.id.arabicTasbeehTv).text.toString(),
                findViewById<TextView>(R.id.englishTasbeehTv).text.toString())
        }

        findViewById<ImageView>(R.id.imgViewShareDuaBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewShareDuaBtn).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareDuaBtn).isClickable = true
            }, 2000L)

            ExtFunctions.shareAyat(this@MainActivity,"Dua of the day :"
                ,findViewById<TextView>(R.id.arabicDuaTv).text.toString(),
                findViewById<TextView>(R.id.englishDuaTv).text.toString())
        }

        // Copies what the card shows; the two-part cards put the Arabic and English text two line
        // separators apart.
        findViewById<ImageView>(R.id.imgViewCopyNameBtn).setOnClickListener {
           ExtFunctions.copyToClipboard(this@MainActivity,findViewById<TextView>(R.id.nameTv).text.toString())
        }
        findViewById<ImageView>(R.id.imgViewCopyVersesBtn).setOnClickListener {
            ExtFunctions.copyToClipboard(this@MainActivity,findViewById<TextView>(R.id.arabicVersesTv).text.toString()+
                    System.getProperty("line.separator") +
                    System.getProperty("line.separator")+
                    findViewById<TextView>(R.id.englishVersesTv).text.toString())
        }
        findViewById<ImageView>(R.id.imgViewCopyHadithBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewCopyHadithBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imgViewCopyHadithBtn).isEnabled = true
            }, 2000L)

            ExtFunctions.copyToClipboard(this@MainActivity,findViewById<TextView>(R.id.arabicTv).text.toString()+
                    System.getProperty("line.separator") +
                    System.getProperty("line.separator")+
                    findViewById<TextView>(R.id.englishTv).text.toString())
        }
        findViewById<ImageView>(R.id.imgViewCopyTasbeehBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewCopyTasbeehBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imgViewCopyTasbeehBtn).isEnabled = true
            }, 2000L)

         ExtFunctions.copyToClipboard(this@MainActivity,findViewById<TextView>(R.id.arabicTasbeehTv).text.toString()+
                 System.getProperty("line.separator") +
                 System.getProperty("line.separator")+
                 findViewById<TextView>(R.id.englishTasbeehTv).text.toString())
        }
        findViewById<ImageView>(R.id.imgViewCopyDuaBtn).setOnClickListener {
            findViewById<ImageView>(R.id.imgViewCopyDuaBtn).isEnabled = false
            Handler().postDelayed({
                findViewById<ImageView>(R.id.imgViewCopyDuaBtn).isEnabled = true
            }, 2000L)

         ExtFunctions.copyToClipboard(this@MainActivity,findViewById<TextView>(R.id.arabicDuaTv).text.toString()+
                 System.getProperty("line.separator") +
                 System.getProperty("line.separator")+
                 findViewById<TextView>(R.id.englishDuaTv).text.toString())

        }

        // Purchased users never receive the ad callbacks that hide the shimmer placeholders, so
        // the placeholders are hidden here at once.
        if(ExtFunctions.isAlreadyPurchased(this)){
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffect).visibility = View.GONE
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectOther).visibility = View.GONE
        }

    }

    /**
     * Purchased users get the callback at once with no counting. Otherwise the destination always
     * opens immediately, and every second counted call also shows the interstitial on top, then
     * resets the counter. For example, calls 1, 2 and 3 leave the counter at 1, 0 and 1, and only
     * call 2 shows the ad. As the callback has already run, none is left pending for onAdClosed or
     * onAdFailed.
     */
    private fun interstitalLaunchOnEvenLogic(callback: Runnable) {
        if(ExtFunctions.isAlreadyPurchased(this)){
            callback.run()
        }else{
            intersitialCounter = ++intersitialCounter
            intersitialCallback = null
            if (intersitialCounter == 2) {
                callback.run()
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
                intersitialCounter = 0
            } else {
                callback.run()
            }
        }

    }

    /**
     * Loads the data that setMainViewIndex depends on, binds view references, creates the prayer
     * and calendar helpers and wires every drawer, bottom bar and tile listener, then starts ads
     * and the banner. getVersesTopics must run before getVersesDetailed, which picks from
     * topicList, and mCalender must be created before setDateForView reads it.
     */
    private fun init() {

        initializeIndexList()

        /*
        Getting TOPICS(All area) from Database
         */
        getVersesTopics()
        /*
        Getting detail for the stored topic of the database
        */
        topicPos = sharedPreferences.getInt("randomForTopics",0)
        // Reloads the verses of the topic stored at the last date change, so the same-day branch
        // of setMainViewIndex can index them with the stored verse pick.
        getVersesDetailed(topicPos)

        exitDialog = ExitDialog()
        rateUsDialog = RateUsDialog(this, true)

        cityNameText = findViewById(R.id.city_name)
        islamicDateTv = findViewById(R.id.islamicDateTV)
        calenderDateTv = findViewById(R.id.calenderDateTv)
        viewAll = findViewById(R.id.viewAllSalahTimeTV)
        prayerRecyclerView = findViewById(R.id.prayerRecyclerView)
        readAllahNames = findViewById(R.id.imgViewReadNameBtn)
        nameTV = findViewById(R.id.nameTv)
        readTasbeeh = findViewById(R.id.imgViewReadTasbeehBtn)
        // The progress overlay stays visible until onResume hides it.
        hideUnHidePgbar(hide = false)

        //init helpers
        mCalculatePrayerTime = CalculatePrayerTime(this)
        mAlarmSharedPreference = AlarmSharedPreference(this)
        mAlarmHelper = AlarmHelper(this)
        timeEditPreference = TimeEditPreference(this)
        locationPref = LocationPreference(this)
        mCalender = Calendar.getInstance()
        // Hijri calendar
        ummalquraCalander = UmmalquraCalendar()

        // hadith of the day views
        arabicTv = findViewById(R.id.arabicTv)
        englishTv = findViewById(R.id.englishTv)
        // Asking the parent not to intercept lets these TextViews scroll their own text through
        // the ScrollingMovementMethod set below, instead of the surrounding container taking the
        // drag; returning false leaves the event to the TextView itself.
        arabicTv.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        englishTv.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        setDateForView()

        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            findViewById<View>(R.id.subLayout).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txtViewCancle).setOnClickListener {
            findViewById<View>(R.id.subLayout).visibility = View.GONE
        }
        // An empty listener makes the panel consume taps, so they do not fall through to the views
        // beneath it.
        findViewById<View>(R.id.subLayout).setOnClickListener {

        }


        findViewById<ImageView>(R.id.subscribeBtn).setOnClickListener {
            if (ExtFunctions.isAlreadyPurchased(this)) {
                ToastClass.showToast("Already Purchased", this)
            } else {
                val intent = Intent(this, Subscription::class.java)
                startActivity(intent)
            }
        }



        // Each branch returns true, so the tapped item is shown as selected. The home item only
        // runs the two-second disable.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {

                R.id.nameNav -> {
                    menuItem.isEnabled = false
                    Handler().postDelayed({
                        menuItem.isEnabled = true
                    }, 2000L)

                    interstitalLaunchOnEvenLogic(Runnable {
                        startActivity(Intent(this, NameActivity::class.java))
                    })

                    return@setOnNavigationItemSelectedListener true
                }
                R.id.tasbeehNav -> {
                    menuItem.isEnabled = false
                    Handler().postDelayed({
                        menuItem.isEnabled = true
                    }, 2000L)

                    interstitalLaunchOnEvenLogic(Runnable {
                        startActivity(Intent(this, TasbeehList::class.java))
                    })
                    return@setOnNavigationItemSelectedListener true

                }
                R.id.moreNav -> {
                    menuItem.isEnabled = false
                    Handler().postDelayed({
                        menuItem.isEnabled = true
                    }, 2000L)

                    interstitalLaunchOnEvenLogic(Runnable {
                        startActivity(Intent(this, MoreItemsActivity::class.java))
                    })
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.calenderNav -> {
                    menuItem.isEnabled = false
                    Handler().postDelayed({
                        menuItem.isEnabled = true
                    }, 2000L)

                    interstitalLaunchOnEvenLogic(Runnable {
                        startActivity(Intent(this, HijriCalender::class.java))
                    })


                    return@setOnNavigationItemSelectedListener true
                }
                R.id.homeNav -> {
                    menuItem.isEnabled = false
                    Handler().postDelayed({
                        menuItem.isEnabled = true
                    }, 2000L)
                    return@setOnNavigationItemSelectedListener true
                }
            }
            // Any other item is not marked as selected.
            return@setOnNavigationItemSelectedListener false
        }

        findViewById<TextView>(R.id.arabicTv).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.englishTv).movementMethod = ScrollingMovementMethod()

        val locationLayout = findViewById<ImageView>(R.id.location_layout)
        val linearLayout = findViewById<LinearLayout>(R.id.linearLayout)
        // The salah list link opens the timings screen directly, without counting toward the
        // interstitial.
        viewAll.setOnClickListener {
            viewAll.isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                viewAll.isEnabled = true
            }, 2000L)

            startActivity(
                Intent(
                    this@MainActivity,
                    NamazTimingActivity::class.java
                )
            )
        }
        // Both the location icon and the location row open the manual location dialog;
        // showManualDialog keeps a second one from stacking on top.
        locationLayout.setOnClickListener { showManualDialog() }
        linearLayout.setOnClickListener { showManualDialog() }

        //Hamburger Click Handler
        findViewById<AppCompatImageView>(R.id.hamBurgerView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }

        findViewById<LinearLayout>(R.id.quranView).setOnClickListener {
            findViewById<LinearLayout>(R.id.quranView).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.quranView).isEnabled = true
            }, 2000L)

            startActivity(Intent(this,LorneTroActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.hadithView).setOnClickListener {
            findViewById<LinearLayout>(R.id.hadithView).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.hadithView).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                HadithAndBookmarksActivity.launch(this, false)
            })
        }

        // Opens the bookmarks view of the same hadith screen by launching with true, where the
        // hadith tile above passes false.
        findViewById<CardView>(R.id.bookmarksButton).setOnClickListener {
            closeDrawer()

            HadithAndBookmarksActivity.launch(this, true)
        }

        findViewById<LinearLayout>(R.id.duasView).setOnClickListener {
            findViewById<LinearLayout>(R.id.duasView).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.duasView).isEnabled = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        DuasGridActivity::class.java
                    )
                )
            })
        }

        findViewById<LinearLayout>(R.id.sixKalmasView).setOnClickListener {
            findViewById<LinearLayout>(R.id.sixKalmasView).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.sixKalmasView).isEnabled = true
            }, 2000L)

           interstitalLaunchOnEvenLogic(Runnable {
               startActivity(Intent(this, KalmasActivity::class.java))
           })
        }

        // Reads the stored name pick at tap time, so it matches the name card drawn by
        // setMainViewIndex.
        readAllahNames.setOnClickListener {
            readAllahNames.isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                readAllahNames.isClickable = true
            }, 2000L)

            namePos = sharedPreferences.getInt("randomForName", 0)
            val nameIntent = Intent(this, NamesDetails::class.java)
            nameIntent.putExtra("pos", namePos)
            startActivity(nameIntent)
            intersitialCounter = ++intersitialCounter
            if (intersitialCounter == 2) {
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@MainActivity)
                intersitialCounter = 0
            }
        }

        findViewById<LinearLayout>(R.id.qiblaDirectionView).setOnClickListener {
            findViewById<LinearLayout>(R.id.qiblaDirectionView).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.qiblaDirectionView).isClickable = true
            }, 2000L)

           interstitalLaunchOnEvenLogic(Runnable {
               startActivity(
                   Intent(
                       this@MainActivity,
                       QiblaActivity::class.java
                   )
               )
           })
        }


        findViewById<LinearLayout>(R.id.quranVerseView).setOnClickListener {
            findViewById<LinearLayout>(R.id.quranVerseView).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.quranVerseView).isClickable = true
            }, 2000L)

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this@MainActivity,
                        QuranVersesTopicActivity::class.java
                    )
                )
            })
        }

        findViewById<LinearLayout>(R.id.namazTimingView).setOnClickListener {
            findViewById<LinearLayout>(R.id.namazTimingView).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.namazTimingView).isClickable = true
            }, 2000L)
            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        NamazTimingActivity::class.java
                    )
                )
            })
        }


        findViewById<LinearLayout>(R.id.fastingView).setOnClickListener {
            findViewById<LinearLayout>(R.id.fastingView).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<LinearLayout>(R.id.fastingView).isClickable = true
            }, 2000L)
            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        FastingActivity::class.java
                    )
                )
            })
        }

        findViewById<CardView>(R.id.qiblaButton).setOnClickListener {
            findViewById<CardView>(R.id.qiblaButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.qiblaButton).isClickable = true
            }, 2000L)
            closeDrawer()

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(this, QiblaActivity::class.java)
                )
            })
        }

        findViewById<CardView>(R.id.duasButton).setOnClickListener {
            findViewById<CardView>(R.id.duasButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.duasButton).isClickable = true
            }, 2000L)
            closeDrawer()

           interstitalLaunchOnEvenLogic(Runnable {
               startActivity(Intent(this, DuasGridActivity::class.java))
           })
        }

        findViewById<CardView>(R.id.quranButton).setOnClickListener {
            findViewById<CardView>(R.id.quranButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.quranButton).isClickable = true
            }, 2000L)
            closeDrawer()

            startActivity(Intent(this,LorneTroActivity::class.java))
        }

        findViewById<CardView>(R.id.fastingButton).setOnClickListener {
            findViewById<CardView>(R.id.fastingButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.fastingButton).isClickable = true
            }, 2000L)
            closeDrawer()

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(this, FastingActivity::class.java)
                )
            })

        }

        findViewById<CardView>(R.id.namazTimingButton).setOnClickListener {
            findViewById<CardView>(R.id.namazTimingButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.namazTimingButton).isClickable = true
            }, 2000L)


            closeDrawer()

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(
                    Intent(
                        this,
                        NamazTimingActivity::class.java
                    )
                )
            })
        }

        findViewById<CardView>(R.id._6kalmasButton).setOnClickListener {
            findViewById<CardView>(R.id._6kalmasButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id._6kalmasButton).isClickable = true
            }, 2000L)
            closeDrawer()

            interstitalLaunchOnEvenLogic(Runnable {
                startActivity(Intent(this, KalmasActivity::class.java))
            })
        }

        findViewById<CardView>(R.id.shareAppButton).setOnClickListener {
            findViewById<CardView>(R.id.shareAppButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.shareAppButton).isClickable = true
            }, 2000L)
            closeDrawer()

            shareAppIntent(this)
        }

        findViewById<CardView>(R.id.rateUsButton).setOnClickListener {
            findViewById<CardView>(R.id.rateUsButton).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<CardView>(R.id.rateUsButton).isClickable = true
            }, 2000L)
            closeDrawer()

            rateUsDialog.show(this@MainActivity) { }


        }


        // The update is launched on the activity's Main-dispatcher scope, so it runs on the main
        // thread and is dropped once onDestroy cancels the scope.
        repository.getMessageOfTheDay {

            launch { // using the main thread

                showMessageOfTheDay(this@MainActivity, it)

            }

        }

        findViewById<AppCompatImageView>(R.id.ic_premium).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.ic_premium).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<AppCompatImageView>(R.id.ic_premium).isClickable = true
            }, 2000L)

            // The subscription screen opens only with a network connection; the purchase check
            // comes second.
            if (AdsUtills.isNetworkConnected(this)) {
                if(!ExtFunctions.isAlreadyPurchased(this)){
                    val intent = Intent(this, Subscription::class.java)
                    startActivity(intent)
                }else{
                    ToastClass.showToast("Already Purchased", this)
                }
            } else {
                Toast.makeText(this,R.string.no_internet_connection,Toast.LENGTH_SHORT).show()
            }

        }

        findViewById<AppCompatImageView>(R.id.ic_notification).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.ic_notification).isClickable = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<AppCompatImageView>(R.id.ic_notification).isClickable = true
            }, 2000L)

           interstitalLaunchOnEvenLogic(Runnable {
               startActivity(Intent(this, NotificationDetaileActivity::class.java))
           })

        }


        // Decides between hiding the ad space for purchasers and loading ads for everyone else.
        onSubscriptionResult(ExtFunctions.isAlreadyPurchased(this))

        showBanner(this, findViewById<FrameLayout>(R.id.bannerAdView),findViewById<FrameLayout>(R.id.main_fram))
    }

    /**
     * Replaces the dialog only when none is showing. A new ManualDialogCustom gets this activity
     * as its OnLocationSetListener, so its result reaches onLocationSet.
     */
    private fun showManualDialog() {

        if (manualDialog != null) {

            // only create when dialog not showing otherwise return
            if (!manualDialog!!.isShowing) {
                manualDialog = ManualDialogCustom(this, this)
                manualDialog?.show()
            }

        } else {
            manualDialog = ManualDialogCustom(this, this)
            manualDialog?.show()
        }

    }

    /**
     * A null result changes nothing. Otherwise purchasers lose the premium and notification icons
     * and both ad containers, while other users get an interstitial and a native ad requested with
     * this activity as listener; the results arrive in onAdLoaded and onAdFailed.
     */
    private fun onSubscriptionResult(isPurchased: Boolean?) {
        if (isPurchased == null) {
            return
        }
        if (isPurchased) {
            findViewById<AppCompatImageView>(R.id.ic_premium).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ic_notification).visibility = View.GONE

            //hide ads here
            findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
            findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
            findViewById<FrameLayout>(R.id.adContainerOther).removeAllViews()
            findViewById<FrameLayout>(R.id.adContainerOther).visibility = View.GONE
        } else {
            //show other ads

            adView = layoutInflater.inflate(R.layout.ad_native_1, null)
            // Tied to this activity's lifecycle and asked to clear its ad cache when it is
            // released in onDestroy.
            adsLoader = AdLoaderLifeCycleAware(
                clearAdCacheOnRelease = true,
                adLoaderTag = AD_TAG,
                logEnabled = true,
                lifecycleOwner = this
            )

            adsLoader?.loadAdMobInterstitial(
                this,
                resources.getString(R.string.interstitialAdId),
                true,
                this
            )

            adsLoader?.loadAdMobNativeAd(
                this,
                resources.getString(R.string.nativeAdId),
                1,
                this
            )
        }
    }


    override fun onDestroy() {
        // Ads and the receiver registered in onCreate are released before the coroutine scope is
        // cancelled and the activity is torn down.
        adsLoader?.releae()
        unregisterReceiver(mLocationReceiver)
        repository.release()
        cancel()
        super.onDestroy()
    }

    fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }


    /**
     * With hide set, only the message view is hidden and the hadith texts are left alone.
     * Otherwise a non-null hadith fills the Arabic and English views and records its id for the
     * read button, and the message view is shown even when hadith is null.
     */
    internal fun hideUnhideMessageViewAndHadithIfPossible(hide: Boolean, hadith: Hadith?) {

        if (hide) {
            findViewById<TextView>(R.id.messageOfTheDayTv).visibility = View.GONE
        } else {
            if (hadith != null) {
                arabicTv.text = hadith.hadith_AR
                englishTv.text = hadith.hadith_EN
                if (hadith.id != null) {
                    hadithId = hadith.id.toInt()
                }

            }

            findViewById<TextView>(R.id.messageOfTheDayTv).visibility = View.VISIBLE
        }

    }

    /**
     * Runs for every ad this listener loads, interstitial included. A native ad is bound into the
     * inflated ad_native_1 view and added to adContainer at 300 dp high. Then, whatever the ad
     * type, a second native ad is requested for adContainerOther and both shimmer placeholders are
     * hidden.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {

        // attaching adview to layout
        if (ad != null && ad is NativeAd) {
            // adView is inflated only on the non-purchased path of onSubscriptionResult; while it
            // is null this binding is skipped.
            adView?.let { adView ->
                adsLoader?.showAdmobNativeAd(
                    ad,
                    adView.findViewById<NativeAdView>(R.id.nativeAdLayout),
                    R.id.adIconImageView,
                    R.id.adImageView,
                    R.id.adHeadingTextView,
                    R.id.adBodyTextView,
                    R.id.adActionButton,
                    false,
                    true
                )

                addAdViewToContainer(
                    adView.resources,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPixels(adView.resources, 300f).toInt(),
                    findViewById<FrameLayout>(R.id.adContainer),
                    this.adView!!
                )
            }
        }

        loadNativeAd(
            activity = this,
            container = findViewById<FrameLayout>(R.id.adContainerOther),
            layout = R.layout.ad_native_2,
            adCard = findViewById<CardView>(R.id.adCardViewMainIndex)
        )

        findViewById<ShimmerFrameLayout>(R.id.shimmerEffectOther).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmerEffect).visibility = View.GONE

    }

    /**
     * Runs a pending navigation callback once after the interstitial closes, then clears it so a
     * later close cannot repeat it.
     */
    override fun onAdClosed(ad: Any?, type: AdType) {
        intersitialCallback?.run()
        intersitialCallback = null
    }

    /**
     * A failed load still runs any pending navigation callback once, then brings the shimmer
     * placeholders back in place of the ads.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        intersitialCallback?.run()
        intersitialCallback = null

        findViewById<ShimmerFrameLayout>(R.id.shimmerEffectOther).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerEffect).visibility = View.VISIBLE
    }


    fun hideUnHidePgbar(hide: Boolean) {

        if (hide) {
            findViewById<ProgressBar>(R.id.pgbar).visibility = View.GONE
            findViewById<View>(R.id.pgcomp).visibility = View.GONE
        } else {
            findViewById<ProgressBar>(R.id.pgbar).visibility = View.VISIBLE
            findViewById<View>(R.id.pgcomp).visibility = View.VISIBLE
        }
    }

    fun isDrawerOpen(): Boolean {
        return findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
    }

    /**
     * Each press handles one layer in turn: the subscription panel, then the drawer, then the
     * rate-us dialog until rating is done, then the exit dialog. Only the dialogs' callbacks call
     * super.onBackPressed, so the activity closes only after the user confirms in one of them.
     */
    override fun onBackPressed() {

        if(findViewById<View>(R.id.subLayout).visibility == View.VISIBLE){
            findViewById<View>(R.id.subLayout).visibility = View.GONE
        }else if (isDrawerOpen()) {
            closeDrawer()
        }else if(!rateUsDialog.isRatingDone()){
            rateUsDialog.show(this) {
                super.onBackPressed()
            }
        }else{
            exitDialog.show(this) {
                super.onBackPressed()
            }
        }
    }


    //Location
    override fun onLocationSet(cityName: String?, latitude: Double, longitude: Double) {
        // Called by the manual dialog, and by onResume with the stored location. Either coordinate
        // at 0.0 or -2.0 leaves the old location in place and shows the set-location prompt
        // instead. A valid location is stored, its timings are computed and the prayer list is
        // rebuilt.
        inProcess = false
        isPrayerTimeSet = false

        cityNameText!!.visibility = View.VISIBLE
        if (latitude == 0.0 || longitude == 0.0 || latitude == -2.0
            || longitude == -2.0
        ) {
            cityNameText!!.text = getString(R.string.set) + " " + getString(R.string.location)
        } else {
            //set new location
            cityNameLoc = cityName
            latitudeLoc = latitude
            longitudeLoc = longitude

            // save data with new location
            if (cityName != null) {
                // Saving here lets onResume restore the same location later through locationPref.
                saveLatestLocation(cityName, latitude.toString(), longitude.toString())
            }

            // set prayer timings according to new location
            if (cityName != null) {
                setNamazTimings(cityName)
            }

            // When cityName is null, setNamazTimings is skipped, and this call alone computes
            // timings from the new coordinates and the calendar kept from earlier; otherwise it
            // recomputes what setNamazTimings just produced.
            getPrayersTiming()
            setPrayerDataList()

        }
    }

    override fun onNewLocationDetected(
        newCityName: String?,
        oldCityName: String?,
        latitude: Double,
        longitude: Double
    ) {
    }

    private fun saveLatestLocation(address: String, lat: String, lng: String) {
        // A fresh LocationPreference replaces the one from init; onResume reads from whichever
        // instance is current.
        locationPref = LocationPreference(this)
        locationPref!!.setLocation(address, lat, lng)
    }

    /**
     * Resets mCalender to now, so the timings are for today, then computes them from latitudeLoc
     * and longitudeLoc, which the caller must set first.
     */
    fun setNamazTimings(address: String) {
        cityNameLoc = address
        cityNameText?.text = address
        val date = Date()
        mCalender = Calendar.getInstance()
        mCalender?.time = date
        getTimings()


    }

    fun getTimings() {
        // Marking timings as set makes onResume recompute and redraw them.
        isPrayerTimeSet = true
        prayerTimingsDefault = mCalculatePrayerTime!!.NamazTimings(mCalender, latitudeLoc, longitudeLoc)


    }


    /**
     * Runs on each return to the screen. It replays the stored location, which saves it again and
     * recomputes the timings, then closes the loading overlay, redraws the dates and reloads the
     * tasbeeh list. locationPref comes from init, which onCreate runs before the first onResume.
     */
    override fun onResume() {
        super.onResume()
        // The stored coordinates are strings, as saveLatestLocation writes them, and are parsed
        // back to doubles here.
        onLocationSet(
            locationPref!!.cityName,
            locationPref!!.latitude.toDouble(),
            locationPref!!.longitude.toDouble()
        )

        manualDialog?.onResumeLocationDialog()

        // After a valid stored location, getTimings has set the flag again inside onLocationSet,
        // so the list is computed and rebuilt once more. After an invalid one, the flag stays
        // false and the list is left as it was.
        if (isPrayerTimeSet) {
            getPrayersTiming()
            setPrayerDataList()
        }
        hideUnHidePgbar(hide = true)
        setDateForView()

        initializeIndexList() // called for initialization of tasbeeehList

    }

    fun getPrayersTiming() {
        prayerTimingsDefault.clear()
        prayerTimingsDefault = mCalculatePrayerTime!!.NamazTimings(mCalender, latitudeLoc, longitudeLoc)

    }


    /**
     * Builds a fresh entry for each prayer name from the parallel name, icon and time arrays, and
     * installs a new adapter each time, so the RecyclerView shows the latest timings.
     */
    fun setPrayerDataList() {
        prayerTimingDataList.clear()
        for (i in 0..prayerNames.size - 1) {
            prayerTimingDataList.add(i, PrayerTimingData(
                    prayerIcon[i]!!,
                    prayerNames[i], prayerTimingsDefault[i]
                ))
        }

        prayerAdapter = PrayerTimingAdapter(prayerTimingDataList, this)
        prayerRecyclerView.adapter = prayerAdapter
        prayerAdapter.notifyDataSetChanged()

    }


    /***
     * Returns true when the current date is after the given
     * date (dd/MM/yyyy).
     */
      fun isDateChange(date: String): Boolean {

          val sdf = SimpleDateFormat("dd/MM/yyyy")
          var d1: Date? = null

          try {

              d1 = sdf.parse(date)

          } catch (ex: ParseException) {
              ex.printStackTrace()
          }

          return Date().after(d1)

      }


    fun getCurrentDate(): String{

        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("dd-MM-yyyy")
        return sdf.format(Date())

    }

    /***
     * Setting  islamic and celender dates
     * On main page.
     */
    fun setDateForView(){
        // A fresh UmmalquraCalendar supplies today's Hijri year, month and day, while the weekday
        // and the Gregorian date come from mCalender, which must be set before this runs.
        val umalCalender = UmmalquraCalendar()

        val _year_umalCalender = umalCalender[Calendar.YEAR]
        val _month_umalCalender = umalCalender[Calendar.MONTH]
        val _day_of_week_umalCalender = mCalender!![Calendar.DAY_OF_WEEK]
        val _date_umalCalender = umalCalender[Calendar.DAY_OF_MONTH]

        val mMonthsUmalCalender: Array<String> =
            resources.getStringArray(R.array.islamic_month_name)
        val monthsCal: Array<String> =
            resources.getStringArray(R.array.month_name)
        val daysCal: Array<String> =
            resources.getStringArray(R.array.days_name)


        // Calendar.MONTH counts from 0, so month_name is read from index 0 for January.
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes days_name directly, so
        // that array must reach index 7.
        calenderDateTv.text = (daysCal.get(_day_of_week_umalCalender)
                + " " + mCalender!![Calendar.DAY_OF_MONTH] + " " + monthsCal.get(
            mCalender!![Calendar.MONTH]
        ) + ", " + mCalender!![Calendar.YEAR])

        // The Hijri day, month name and year; islamic_month_name is indexed by the zero-based
        // Calendar.MONTH.
        islamicDateTv.text = (_date_umalCalender.toString()
                + " " + mMonthsUmalCalender.get(_month_umalCalender) + ", " + _year_umalCalender)
    }

    /**
     * Loads the tasbeeh list from the database.
     */
    private fun initializeIndexList() {

        // The DBManager is resolved through Koin on each call and is opened only for the read,
        // then closed.
        val dbManager:DBManager by inject()
        dbManager.open()
        mTasbeehList = dbManager.homeTasbeehList
        dbManager.close()

    }


    /**
     * getVersesTopics
     * Get topic from database.
     */

    private   fun getVersesTopics(){

        topicList = mVersesDatabase.getTopicList()

    }

    /**
     * getVersesDetailed
     * To get datail for a random verses
     * or detail for one topic from db.
     * @param random
     */
    private fun getVersesDetailed(random: Int){
        // An in-range topic index loads that topic's verses, and an out-of-range one falls back to
        // the first topic; an empty topic list leaves topicDetailedList as it was. For example,
        // with 40 topics a pick of 50 loads topic 0.
        if(random < topicList.size){
            topicDetailedList = mVersesDatabase.getTopicDetailList(topicList.get(random).id)
        }else if(topicList.size != 0){
            topicDetailedList = mVersesDatabase.getTopicDetailList(topicList.get(0).id)
        }
    }

    /**
     * get Random for each Menu action!
     */

    private fun  getRandomeFor(cat: String): Int{

        // Each category gets a uniform pick from 0 up to its bound minus one, which is stored in
        // the shared random field and returned. Tasbeeh and verses are bounded by their loaded
        // list sizes and give 0 for an empty list. The other bounds are fixed, so topics yields 0
        // to 61, dua 0 to 19 and names 0 to 99. An unknown category returns the previous value of
        // random.
        when(cat){
            "tasbeeh" -> {
                random = if (mTasbeehList.size > 0) Random().nextInt(mTasbeehList.size) else 0
            }

            "topics" -> {
                random = Random().nextInt(62)
            }

            "verses" -> {
                random = if (topicDetailedList.size > 0) Random().nextInt(topicDetailedList.size) else 0
            }

            "dua" -> {
                random = Random().nextInt(20)
            }
            "names" -> {
                random = Random().nextInt(100)
            }
        }

        return random

    }

    /**
     * get Hadith Index
     * @return index of the hadith with the current hadithId
     */
    private fun getHadithPosition(): Int {

        // Reloads the whole hadith list on every call.
        allHadithList = mNawaiHadithOldDatabase.allHadith

        var position = 0
        // Keeps the index of the last match; if no hadith has hadithId, the result is 0.
        for (i in allHadithList.indices) {
            if (allHadithList[i].id == hadithId) {
                position = i
            }
        }

        return position

    }

    /**
     * get dua list from category!
     * @return
     */
    fun getDuasList(): ArrayList<String> {

        // duaPos must be a valid index into the categories returned by getDuaCat.
        return mDuasDatabase.GetAllDuaRecords(ExtFunctions.getDuaCat(this)[duaPos])

    }

    /**
     * Picks new random items for the dashboard when the stored date
     * differs from today, otherwise shows the previously stored ones.
     */
    fun setMainViewIndex(){

        duaTitles = getDuasList()

        priviousDate = sharedPreferences.getString("privious_date", "")!!


        // The verse card reads QuranDataLoader's Arabic and English text: load it, then fill the cards again.
        if (QuranDataLoader.arabicTranslation == null || QuranDataLoader.englishTranslation == null) CoroutineScope(Dispatchers.IO).launch { // using the IO thread
            // Runs off the main thread. Once the Arabic text is available, the whole method runs
            // again on the Main scope. By then this first pass has already stored today's date, so
            // the rerun takes the stored-picks branch and fills the verse card.
            loadTranslations()
            if (QuranDataLoader.arabicTranslation != null) this@MainActivity.launch { setMainViewIndex() }
        }



        run {
            // A new day draws fresh picks for every card and stores each one with its own commit;
            // the same day redraws the stored picks.
            if (priviousDate != currentDateandTime) {
                Log.d("**time", "date chaged")
                priviousDate = currentDateandTime
                editor.putString("privious_date", priviousDate)
                editor.commit()

                // Requires getNamesData to hold at least 100 entries, because the pick can be as
                // high as 99.
                var tempRendom = getRandomeFor("names")
                nameTV.text = ExtFunctions.getNamesData(this)[tempRendom].arabic

                editor.putInt("randomForName", tempRendom)
                editor.commit()

                // The tasbeeh pick is shown and stored only when it indexes the loaded list, so an
                // empty list keeps the previously stored pick.
                tempRendom = getRandomeFor("tasbeeh")
                if (mTasbeehList.size > tempRendom && tempRendom >= 0) {
                    findViewById<TextView>(R.id.arabicTasbeehTv).text = mTasbeehList[tempRendom].tasbeehArabic
                    findViewById<TextView>(R.id.englishTasbeehTv).text = mTasbeehList[tempRendom].tasbeehEng
                    editor.putInt("randomForTasbeeh", tempRendom)
                    editor.commit()

                }

                // The dua category is drawn and its records reloaded before the translation is
                // fetched for its first record.
                duaPos = getRandomeFor("dua")
                duaTitles = getDuasList()

                repository.getDuaTranslation(duaTitles[0]) {



                    // An empty translation restarts the screen by starting the activity's own
                    // intent and finishing this instance.
                    if (it.isEmpty()) {
                         this@MainActivity.startActivity(intent)
                         this@MainActivity.finish()
                    } else {
                        launch { // using the main thread

                            setRandomDuaTexts(this@MainActivity, it, duaPos)

                        }
                    }


                }


                // The topic must be drawn and its verses loaded before the verse pick, which is
                // bounded by the size of topicDetailedList.
                tempRendom = getRandomeFor("topics")
                getVersesDetailed(tempRendom)
                editor.putInt("randomForTopics", tempRendom) // Storing integer
                editor.commit()

                tempRendom = getRandomeFor("verses")
                editor.putInt("randomForverses", tempRendom) // Storing integer
                editor.commit()
                versesPos = tempRendom

                //VERSES DATA Set randomely !
                try{
                    var element = tempRendom

                    // A pick past the end falls back to index 1. If that is out of range too, the
                    // access throws and the catch below leaves the card unchanged.
                    if(element >= topicDetailedList.size){
                        element = 1
                    }


                    // surahNo and versesNo count from 1 while sura and aya are zero-based, hence
                    // the minus one: surah 2, verse 255 reads sura[1].aya[254]. If the
                    // translations are not loaded yet, the access fails and the catch leaves the
                    // card for the rerun started above.
                    val arabicData = QuranDataLoader.arabicTranslation.sura[topicDetailedList[element].surahNo - 1]!!
                    val arabicAya = arabicData.aya[topicDetailedList[element].versesNo - 1]
                    val englishAya = QuranDataLoader.englishTranslation.sura[topicDetailedList[element].surahNo - 1].aya[topicDetailedList[element].versesNo - 1]

                    surahName = arabicData.name

                    findViewById<TextView>(R.id.arabicVersesTv).text = arabicAya.text
                    findViewById<TextView>(R.id.englishVersesTv).text = englishAya.text

                }catch(ex: java.lang.Exception){

                }


            } else {
                // namePos and tasbeehPos default to 0 and 1 when nothing is stored; the tasbeeh
                // card is filled only if its index is inside the list.
                namePos = sharedPreferences.getInt("randomForName", 0)
                nameTV.text = ExtFunctions.getNamesData(this)[namePos].arabic

                tasbeehPos = sharedPreferences.getInt("randomForTasbeeh", 1)

                if (mTasbeehList.size > tasbeehPos && tasbeehPos>=0){
                    findViewById<TextView>(R.id.arabicTasbeehTv).text = mTasbeehList[tasbeehPos].tasbeehArabic
                    findViewById<TextView>(R.id.englishTasbeehTv).text = mTasbeehList[tasbeehPos].tasbeehEng

                }

                // duaPos is read from "randomForDua" with 0 as the default, and that category's
                // records are reloaded before the translation is fetched.
                duaPos = sharedPreferences.getInt("randomForDua", 0)
                duaTitles = getDuasList()

                repository.getDuaTranslation(duaTitles[0]) {



                    // As in the new-day branch, an empty translation restarts the screen.
                    if (it.isEmpty()) {
                        this@MainActivity.startActivity(intent)
                        this@MainActivity.finish()
                    } else {

                        launch { // using the main thread

                            setDuaTexts(this@MainActivity, it)

                        }

                    }


                }


                // topicDetailedList was already loaded in init from the same stored topic, so
                // versesPos indexes that topic's verses.
                topicPos = sharedPreferences.getInt("randomForTopics", 0)
                versesPos = sharedPreferences.getInt("randomForverses", 0)

                //VERSES DATA
                try{

                    var element = versesPos

                    // Unlike the new-day branch, a stored pick past the end falls back to index 0.
                    if(element >= topicDetailedList.size){
                        element = 0
                    }

                    // After that reset, this is true only when topicDetailedList is non-empty.
                    if(element < topicDetailedList.size || topicDetailedList.size >0){
                        val arabicData = QuranDataLoader.arabicTranslation.sura[topicDetailedList[element].surahNo - 1]!!
                        val arabicAya = arabicData.aya[topicDetailedList[element].versesNo - 1]!!

                        val englishAya = QuranDataLoader.englishTranslation.sura[topicDetailedList[element].surahNo - 1]!!.aya[topicDetailedList[element].versesNo - 1]!!

                        surahName = arabicData.name

                        findViewById<TextView>(R.id.arabicVersesTv).text = arabicAya.text
                        findViewById<TextView>(R.id.englishVersesTv).text = englishAya.text
                    }

                }catch(ex: java.lang.Exception){

                }

            }


        }


    }


    /**
     * Handles location broadcasts with the same invalid-coordinate check as onLocationSet, and
     * also shows a toast for an invalid location. A valid location is stored and its timings
     * recomputed through setNamazTimings, but the prayer list is not rebuilt here; onResume does
     * that when it finds the flag set by getTimings. Exceptions from reading or applying the
     * extras are printed and dropped.
     */
    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            inProcess = false
            var cityNameT: String? = null
            try {
                cityNameT = intent.getStringExtra(Globals.CITY_NAME)
                // Missing coordinate extras default to 0.0, which the check below treats as no
                // location.
                var latitudeT = intent.getDoubleExtra(Globals.LATITUDE, 0.0)
                var longitudeT = intent.getDoubleExtra(Globals.LONGITUDE, 0.0)
                this@MainActivity.isPrayerTimeSet = false


                this@MainActivity.cityNameText!!.visibility = View.VISIBLE
                if (latitudeT == 0.0 || longitudeT == 0.0 || latitudeT == -2.0
                    || longitudeT == -2.0
                ) {
                    this@MainActivity.cityNameText!!.text =
                        this@MainActivity.getString(R.string.set) + " " +
                                this@MainActivity.getString(R.string.location)
                    ToastClass.showToast(
                        this@MainActivity.getString(R.string.set)
                                + " " + this@MainActivity.getString(R.string.location), this@MainActivity
                    )
                } else {

                    //set new location
                    cityNameLoc = cityNameT
                    // cityNameLoc is checked for null before each use, so a broadcast without a
                    // city name updates the coordinates but neither saves them nor recomputes
                    // timings.
                    latitudeLoc = latitudeT
                    longitudeLoc = longitudeT

                    // save data with new location

                    if (cityNameLoc != null) {
                        this@MainActivity.saveLatestLocation(
                            cityNameLoc!!,
                            latitudeLoc.toString(),
                            longitudeLoc.toString()
                        )
                    }

                    // set prayer timings according to new location

                    if (cityNameLoc != null) {
                        this@MainActivity.setNamazTimings(cityNameLoc!!)
                    }

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Companion object
     * tag for ad request
     */

    companion object {

        /**
         * AD_TAG
         * Constants values
         */
        const val AD_TAG = "mainActivityAdLoaderTag"
    }



}
