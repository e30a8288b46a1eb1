/*
 * Collects Android helpers for sharing text and files through the system chooser, toasts and
 * dialogs, hiding the keyboard, network and location checks, permission checks, date labels and
 * day differences, and reading Quran translation and audio timing XML. Most helpers are Context or
 * String extension functions inside the ExtFunctions object. Many are paired with a @JvmName plain
 * variant that takes the receiver as its first argument, so Java callers can use them without
 * extension syntax. The two XML readers move a caller-supplied XmlPullParser forward and leave it
 * advanced past the requested sura. saveDate writes a date string to the Date preferences file and
 * loadDate reads it back, and both fall back to getDate's dd-MMM-yyyy text.
 */
package com.example.ninesol1.islam360.utilities

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.ClipboardManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.billing.SharedPreferenceData
import com.example.ninesol1.islam360.helper.DBManager
import com.example.ninesol1.islam360.misc.BaseApp
import com.example.ninesol1.islam360.model.NamesModel
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.services.DownloaderService
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

internal object ExtFunctions {
    /**
     * Name of the SharedPreferences file shared by saveDate and loadDate; the value itself is
     * stored under the key date.
     */
    private const val MY_PREFS_DATE = "Date"

    /**
     * Sends subject and message as plain text through a chooser titled Share via; unlike share, an
     * ActivityNotFoundException is not caught here and reaches the caller.
     */
    fun Context.shareMessage(subject: String, message: String?) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        share.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(share, "Share via"))
    }
    /**
     * The distinct JVM name is needed because the extension above compiles to a method with this
     * same Context, String, String parameter list.
     */
    @JvmName("shareMessagePlain") fun shareMessage(context: Context, subject: String, message: String?) = context.shareMessage(subject, message)

    fun Context.shareAyat(subject: String, message: String?, translatedAyat: String?) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        // Message and translation are joined by two platform line separators; because message is
        // nullable and concatenated, a null message or translation appears as the text null.
        share.putExtra(Intent.EXTRA_TEXT, message
                + System.getProperty("line.separator") + System.getProperty("line.separator")
                + translatedAyat)
        startActivity(Intent.createChooser(share, "Share via"))
    }
    @JvmName("shareAyatPlain") fun shareAyat(context: Context, subject: String, message: String?, translatedAyat: String?) = context.shareAyat(subject, message, translatedAyat)

    /**
     * Returns true once the chooser is started, and false after printing the stack trace when no
     * activity can take the intent; the empty default subject still adds an EXTRA_SUBJECT extra.
     */
    fun Context.share(text: String, subject: String = ""): Boolean {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, null))
            return true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

        return false
    }
    @JvmName("sharePlain") fun share(context: Context, text: String, subject: String = "") = context.share(text, subject)


    /**
     * The receiver is nullable: with a null context imm stays null and nothing happens, otherwise
     * the keyboard is hidden for the window the given view is attached to.
     */
    fun Context?.hideSoftKeyboard(view: View) {
        val imm = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * On API 24 and later this uses FROM_HTML_MODE_LEGACY; older releases fall back to the
     * single-argument Html.fromHtml.
     */
    fun String.fromHtml(): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this)
        }
    }
    @JvmName("fromHtmlPlain") fun fromHtml(text: String) = text.fromHtml()

    /**
     * Uses the android.text ClipboardManager, whose text setter places plain text on the
     * clipboard, then shows a short Copied toast; any exception in either step is caught and
     * dropped, so no toast appears if the copy throws.
     */
    fun Activity.copyToClipboard(text: String) {
        try {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = text
            Toast.makeText(applicationContext, "Copied", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {

        }

    }
    @JvmName("copyToClipboardPlain") fun copyToClipboard(activity: Activity, text: String) = activity.copyToClipboard(text)

    /**
     * Shows a cancelable dialog with the system alert icon; both Yes and Cancel just dismiss it,
     * so the caller gets no result back.
     */
    fun Context.showMessageDailog(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("Yes"
            ) { dialog, which -> dialog.dismiss() }
            .setNegativeButton("Cancel"
            ) { dialog, which -> dialog.dismiss() }.setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(true)
            .show()
    }

    /**
     * Parses startTime with the pattern yyyy-MM-dd h:mm:ss in the default locale and time zone,
     * then passes the millis to getFormattedDate. A string that fails to parse is logged and
     * replaced by epoch zero, which lies in an earlier year and so gets the month, day and year
     * form. A timestamp from the current day at 9:30 gives Today 9:30.
     */
    @JvmStatic
    fun convertDates(startTime: String): String {
        Log.e("DB", "" + startTime)
        val inputPattern = "yyyy-MM-dd h:mm:ss"
        val inputFormat = SimpleDateFormat(inputPattern)
        var date: Date? = null
        var formattedDate: String = ""

        try {
            date = inputFormat.parse(startTime)
            formattedDate = getFormattedDate(date!!.getTime())
        } catch (e: ParseException) {
            e.printStackTrace()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = 0
            formattedDate = getFormattedDate(calendar.time.time)
        }

        return formattedDate
    }
    /**
     * Extension form of convertDates; the JvmName keeps it apart from the static String-parameter
     * method, which has the same JVM signature.
     */
    @JvmName("convertDatesPlain") fun String.convertDates() = convertDates(this)

    /**
     * Chooses a label by comparing year and day-of-year with now and with a calendar moved back
     * one day. The same day gives Today h:mm, the previous day gives Yesterday h:mm, another day
     * of this year adds weekday, month and day, and anything else also adds the year. The h:mm
     * pattern has no AM/PM marker, so 14:05 prints as 2:05.
     */
    private fun getFormattedDate(millis: Long): String {
        val time = Calendar.getInstance()
        time.timeInMillis = millis

        val now = Calendar.getInstance()
        val yesterday = Calendar.getInstance()
        // Calendar.add also moves the year, so on the first day of a year yesterday lands on the
        // last day of the previous year, and the year comparison below still matches.
        yesterday.add(Calendar.DATE, -1)

        val timeFormatString = "h:mm"
        val dateTimeFormatString = "EEEE, MMMM d, h:mm"
        val dateYearTimeFormatString = "MMMM dd yyyy, h:mm"
        return if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            "Today " + DateFormat.format(timeFormatString, time)
        } else if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            "Yesterday " + DateFormat.format(timeFormatString, time)
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            DateFormat.format(dateTimeFormatString, time).toString()
        } else {
            DateFormat.format(dateYearTimeFormatString, time).toString()
        }
    }

    /**
     * Uses the older NetworkInfo API. It returns true only when an active network exists and
     * reports both connected and available, and false when there is no active network.
     */
    fun Context.isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
    }
    @JvmName("isNetworkConnectedPlain") fun isNetworkConnected(context: Context) = context.isNetworkConnected()


    /**
     * Opens a dialog only when both the GPS and network providers are off; if either one is on,
     * nothing happens. The positive button opens the system location settings screen, and the
     * method does not learn whether a provider was turned on.
     */
    fun Context.askToEnableLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gpsEnabled: Boolean
        var networkEnabled: Boolean

        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!gpsEnabled && !networkEnabled) {
            // notify user

            val dialog = AlertDialog.Builder(this)
            dialog.setMessage("Gps Network is not enabled")
            dialog.setPositiveButton(
                "Open Location Setting",
                DialogInterface.OnClickListener { _, _ ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                })
            dialog.setNegativeButton("Cancel", null)
            dialog.show()

        }
    }

    /**
     * Runs the same two provider checks as askToEnableLocation and returns true when at least one
     * of GPS or network location is on.
     */
    fun Context.isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var isGPSEnabled = false
        var isNetworkEnabled = false

        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGPSEnabled || isNetworkEnabled
    }



    /**
     * Returns txtTranslation as the first element, followed by the trimmed attribute 1 of each aya
     * tag inside the sura whose attribute 0 equals position. Reading starts wherever the parser
     * already is. Parsing stops at the next sura start tag or at the end of the document.
     * Attributes are read by index, so the XML must keep that attribute order. Any exception ends
     * parsing without a report and returns what was gathered, which is at least the header
     * element.
     */
    fun getTranslatedAyaList(xpp: XmlPullParser, position: Int, txtTranslation: String): ArrayList<String> {
        val translatedAyatList = ArrayList<String>()

        try {
            var allAyat: String
            var insideAyah = false
            var proceedsToAyah = false
            var tagName: String
            translatedAyatList.add(txtTranslation)

            while (true) {
                if (xpp.eventType == XmlPullParser.END_DOCUMENT)
                    break


                if (xpp.eventType == XmlPullParser.START_TAG) {
                    tagName = xpp.name

                    if (tagName == "sura") {
                        // Attribute 0 is compared as text, so position 2 matches the value 2 but
                        // not 02.
                        if (xpp.getAttributeValue(0) == "" + position) {
                            insideAyah = true

                            // nextTag moves past the sura start tag, and continue skips the
                            // xpp.next() at the bottom, so the first aya tag is checked on the
                            // next pass instead of being stepped over.
                            xpp.nextTag()
                            continue
                        }

                        // A sura tag seen after the target sura marks its end; proceedsToAyah then
                        // breaks the loop before any aya of the following sura is read.
                        if (insideAyah) {
                            proceedsToAyah = true
                        }
                    }
                    if (proceedsToAyah) {
                        break
                    }

                    if (tagName == "aya" && insideAyah) {
                        allAyat = xpp.getAttributeValue(1).toString()
                        // Trimming characters at or below a space removes spaces and ASCII control
                        // characters at both ends, as Java's String.trim does.
                        translatedAyatList.add(allAyat.trim { it <= ' ' })
                    }
                }

                xpp.next()
            }

        } catch (e: Exception) {

        }

        return translatedAyatList
    }


    /**
     * Walks the same sura and aya layout as getTranslatedAyaList but turns attribute 1 of each aya
     * into an Int, with no header element. The try sits inside the loop, but its catch breaks, so
     * a non-numeric value stops parsing and returns the timings read so far. For example, values
     * 0, 5200 and abc give [0, 5200].
     */
    @JvmStatic
    fun getAudioTimeXmlParser(xpp: XmlPullParser, position: Int): ArrayList<Int> {
        val ayaTimings = ArrayList<Int>()

        var insideAyah = false
        var proceedsToAyah = false
        var tagName: String
        while (true) {
            try {
                if (xpp.eventType == XmlPullParser.END_DOCUMENT)
                    break


                if (xpp.eventType == XmlPullParser.START_TAG) {
                    tagName = xpp.name

                    if (tagName == "sura") {
                        if (xpp.getAttributeValue(0) == "" + position) {
                            insideAyah = true

                            xpp.nextTag()
                            continue
                        }

                        if (insideAyah) {
                            proceedsToAyah = true
                        }
                    }
                    if (proceedsToAyah) {
                        break
                    }

                    if (tagName == "aya" && insideAyah) {
                        ayaTimings.add(Integer.parseInt(xpp.getAttributeValue(1).toString()))
                    }
                }

                xpp.next()

            } catch (e: Exception) {
                break
            }

        }

        return ayaTimings
    }

    /**
     * Formats today in the default locale and time zone; MMM yields a locale-dependent short month
     * name, so the same day can produce different strings under different locales.
     */
    fun getDate(): String {
        val calendar = Calendar.getInstance()
        val dateformat = SimpleDateFormat("dd-MMM-yyyy")
        return dateformat.format(calendar.time)
    }

    /**
     * Stores the string under key date with apply, which writes to disk asynchronously; the
     * default argument is evaluated at each call, so leaving it out stores today's date.
     */
    fun Context.saveDate(currentDate: String = getDate()) {
        val prefs = getSharedPreferences(MY_PREFS_DATE, Context.MODE_PRIVATE)
        val prefsEditor = prefs.edit()
        prefsEditor.putString("date", currentDate)
        Log.e("Saving Date in PREFS", currentDate)
        prefsEditor.apply()
    }

    /**
     * True only in RINGER_MODE_NORMAL; silent and vibrate modes both give false.
     */
    fun checkifonRingerMode(context: Context): Boolean {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return am.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    /**
     * Returns the saved date, or today's getDate text when nothing is stored, because getDate is
     * also the default passed to getString.
     */
    fun Context.loadDate(): String {
        val prefs = getSharedPreferences(MY_PREFS_DATE, Context.MODE_PRIVATE)
        return if (prefs.getString("date", getDate()) == null) {
            getDate()
        } else {
            prefs.getString("date", getDate())!!
        }

    }

    @JvmStatic
    fun Context.showShortToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
    @JvmName("showShortToastPlain") fun showShortToast(context: Context, msg: String) = context.showShortToast(msg)

    fun Context.showLongToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Wraps the file in a content URI from the FileProvider whose authority is the package name
     * plus .provider. The manifest must declare that authority with paths covering the file, or
     * getUriForFile throws IllegalArgumentException. FLAG_GRANT_READ_URI_PERMISSION lets the
     * receiving app read the attached stream.
     */
    fun Context.shareFile(subject: String, message: String, imageFile: File) {
        val imageUri = FileProvider.getUriForFile(
            this,
            packageName + ".provider",
            imageFile
        )

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(intent, "Share via"))
    }

    /**
     * Returns the QiblaConnect folder under the app cache directory, creating it on first use.
     * File drops the slashes around the child name, so the path is cacheDir/QiblaConnect. If
     * creation fails, the error is logged and the File is still returned, so callers cannot assume
     * the folder exists.
     */
    fun Context.cacheFile(): File {

        val cacheDir = this.cacheDir
        val sharingFile = File(cacheDir, "/QiblaConnect/")
        if (!sharingFile.exists()) {
            //If file wasn't created
            if (!sharingFile.mkdir()) {
                Log.e("ERROR", "Cannot create a directory!")
            } else {
                sharingFile.mkdirs()
            }
        }

        return sharingFile
    }

    /**
     * A null or empty array gives true. Otherwise the loop returns false at the first permission
     * that is not granted, so true means every listed permission is granted.
     */
    @JvmStatic
    fun Context.hasPermissions(permissions: Array<out String>?): Boolean {
        if (permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //Jika at least satu permission tidak diguna kan
                    return false
                }
            }
        }
        return true
    }
    @JvmName("hasPermissionsPlain") fun hasPermissions(context: Context, permissions: Array<out String>?) = context.hasPermissions(permissions)

    /**
     * The pattern is compiled on every call. The local part allows letters, digits, underscore and
     * hyphen in dot-separated runs. The domain must end in a dot label of at least two letters, so
     * a domain with no dot fails, and so does a plus sign in the local part.
     */
    fun String.emailValidator(): Boolean {
        val EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pattern = Pattern.compile(EMAIL_PATTERN)
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }

    /**
     * The length must be 5 to 15 characters before Patterns.PHONE is tried, so 1234 is rejected on
     * length alone.
     */
    fun String.isValidPhoneNumber(): Boolean {
        return if (length < 5 || length > 15) {
            false
        } else {
            !TextUtils.isEmpty(this) && Patterns.PHONE.matcher(this).matches()
        }
    }

    /**
     * Starts the given class with an explicit intent that carries no extras or flags.
     */
    fun <T> Context.moveNextActivity(next: Class<T>) {
        val intent = Intent(this, next)
        startActivity(intent)
    }

    /**
     * Reads the enabled setting of the system's download manager package. Only the three disabled
     * states return false, so both the default and the enabled state give true.
     */
    fun Context.checkDownloadManagerState(): Boolean {
        // The package name is the platform download provider; getApplicationEnabledSetting throws
        // IllegalArgumentException when the package is absent, and this method does not catch it.
        val state = packageManager
            .getApplicationEnabledSetting(
                "com.android.providers.downloads"
            )

        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
            || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
        ) {
            return false
        } else {
            return true
        }
    }
    @JvmName("checkDownloadManagerStatePlain") fun checkDownloadManagerState(context: Context) = context.checkDownloadManagerState()

    /**
     * Same check as isNetworkConnected but without the isAvailable test, so an active connected
     * network is enough.
     */
    fun Context.hasInternetConnection(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected

    }

    /**
     * Resolves a color resource id to its ARGB int through ContextCompat, which also covers API
     * levels before the Context.getColor method.
     */
    fun Context.loadColor(color: Int): Int {
        return ContextCompat.getColor(this, color)
    }

    /**
     * Turns each m:ss.fraction string into milliseconds, reading the digits after the dot as an
     * integer millisecond count; for example, 1:05.250 gives 60000 + 5000 + 250 = 65250. At the
     * first malformed entry the index is printed and the loop stops, so that entry and every later
     * one stay 0 in the returned array.
     */
    fun convertToMillisMinutes(time: Array<String>): IntArray {
        var i: Int = 0
        var ayatStart = IntArray(time.size)
        try {
            while (i < time.size) {
                val arrTime = time[i].trim({ it <= ' ' }).split(":".toRegex()).toTypedArray()
                val min = arrTime[0].trim({ it <= ' ' }).toInt()
                val secondParts = arrTime[1].split("\\.".toRegex()).toTypedArray()
                val seconds = secondParts[0].trim({ it <= ' ' }).toInt()
                val millis = secondParts[1].trim({ it <= ' ' }).toInt()
                ayatStart[i] = min * 60 * 1000 + seconds * 1000 + millis
                i++
            }
        } catch (e: Exception) {
            println("Exception occured at ayat = $i")
        }
        return ayatStart
    }

    fun switchToActivity(position: Int) {

    }

    /**
     * Builds one NamesModel per transliteration entry by pairing items at the same index across
     * four string arrays. The other three arrays must be at least as long as the transliteration
     * array, or the lookup throws ArrayIndexOutOfBoundsException. Every item starts unselected.
     */
    fun getNamesData(context: Context): ArrayList<NamesModel> {
        val names = context.resources.getStringArray(R.array.allah_names)
        val transliterations = context.resources.getStringArray(R.array.allah_names_transliteration)
        val meanings = context.resources.getStringArray(R.array.allah_names_english)
        val details = context.resources.getStringArray(R.array.allah_names_detail_english)
        var allahList = ArrayList<NamesModel>()

        for (i in transliterations.indices) {
            val namesModel = NamesModel();
            namesModel.eng = transliterations[i]
            namesModel.arabic = names[i]
            namesModel.details = details[i]
            namesModel.meaning = meanings[i]
            namesModel.isSelected = false
            allahList.add(namesModel)

        }
        return allahList
    }

    /**
     * Opens the database, copies db.tasbeehList into a new list, and closes the database again.
     * Any Throwable also closes the database and returns an empty list instead of a partial one.
     */
    fun loadTasbeeh(context: Context): ArrayList<TasbeehModel> {

        var db = DBManager(context)
        var tasbeehList = ArrayList<TasbeehModel>()

        try {
            db.open()
            tasbeehList.clear()
            for (entry in db.tasbeehList.withIndex()) {
                Log.d("tasbeeh_item", "Position = " + entry.index + " TasbeehTitle = " + entry.value.tasbeehEng)
                // withIndex is zero-based, so index 51 is the 52nd entry; its tasbeehEng is
                // replaced by a fixed string literal before the entry is added, and all other
                // entries are added unchanged.
                if (entry.index == 51) {
                    entry.value.tasbeehEng = "la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu al\u0652h\u064el\u0650y\u0652mu al\u0652h\u064ek\u0650y\u0652mu la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu r\u064ebu al\u0652'e\u064er\u0652sh\u0650 al\u0652'e\u064ez\u0650y\u0652m la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu r\u064ebu als\u064em\u064eaw\u064eat\u0650 w\u064ea\u0652la\u064er\u0652d\u0650 w\u064er\u064ebu al\u0652'e\u064er\u0652sh\u0650 al\u0652k\u064er\u0650y\u0652m\u0650"
                    tasbeehList.add(entry.value)
                } else {
                    tasbeehList.add(entry.value)
                }
            }
            db.close()
        } catch (e: Throwable) {
            db.close()
            tasbeehList = ArrayList()
        }

        return tasbeehList
    }


    /**
     * Compares serviceClass.name with each running service's class name. From API 26,
     * getRunningServices lists only the caller's own services, which still covers this app's
     * DownloaderService.
     */
    @JvmStatic
    fun Context.isServiceRunning(serviceClass: Class<DownloaderService>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
    @JvmName("isServiceRunningPlain") fun isServiceRunning(context: Context, serviceClass: Class<DownloaderService>) = context.isServiceRunning(serviceClass)

    /**
     * On API 23 and later it reads the capabilities of the active network and returns true for
     * Wi-Fi, cellular or Ethernet transport; no active network or no capabilities gives false.
     * Only the transport is checked, so a Wi-Fi link without internet access still counts. Older
     * releases check the NetworkInfo type for the same three kinds.
     */
    fun hasInternetConnection(application: BaseApp): Boolean {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            return when {
                // Indicates this network uses a Wi-Fi transport, or WiFi has network connectivity
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true

                // Indicates this network uses a Cellular transport. or Cellular has network connectivity
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                // Otherwise only an Ethernet transport counts
                else -> networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } else {
            val nwInfo = connectivityManager.activeNetworkInfo ?: return false
            return when (nwInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    /**
     * Opens url with ACTION_VIEW. forceNewTask adds FLAG_ACTIVITY_NEW_TASK, which a non-activity
     * context such as the application needs. Returns false, after printing the stack trace, when
     * no app can open the URI.
     */
    fun Context.browse(url: String, forceNewTask: Boolean = false): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)

            if (forceNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Each array holds day, month and year in that order, with the 1-based month turned into
     * Calendar's 0-based MONTH. Both calendars are set to local midnight, so day 1 to day 5 of the
     * same month gives 4, and an end before the start gives a negative count.
     */
    fun findDaysDiff(sDate: IntArray, endDate: IntArray): Int {

        val sD = Calendar.getInstance()
        sD[Calendar.YEAR] = sDate[2]
        sD[Calendar.MONTH] = sDate[1] - 1
        sD[Calendar.DAY_OF_MONTH] = sDate[0]
        sD[Calendar.HOUR_OF_DAY] = 0
        sD[Calendar.MINUTE] = 0
        sD[Calendar.SECOND] = 0
        sD[Calendar.MILLISECOND] = 0

        val eD = Calendar.getInstance()
        eD[Calendar.YEAR] = endDate[2]
        eD[Calendar.MONTH] = endDate[1] - 1
        eD[Calendar.DAY_OF_MONTH] = endDate[0]
        eD[Calendar.HOUR_OF_DAY] = 0
        eD[Calendar.MINUTE] = 0
        eD[Calendar.SECOND] = 0
        eD[Calendar.MILLISECOND] = 0

        // 86400000 ms is one day. Rounding keeps a daylight-saving hour from costing a day.
        return Math.round((eD.timeInMillis - sD.timeInMillis) / 86400000.0).toInt()
    }

    /**
     * Computes the same rounded whole-day difference as findDaysDiff from the same day, month,
     * year arrays; no time of day is involved, since both sides are set to midnight.
     */
    fun findTimeDiff(sDate: IntArray, endDate: IntArray): Int {

        val sD = Calendar.getInstance()
        sD[Calendar.YEAR] = sDate[2]
        sD[Calendar.MONTH] = sDate[1] - 1
        sD[Calendar.DAY_OF_MONTH] = sDate[0]
        sD[Calendar.HOUR_OF_DAY] = 0
        sD[Calendar.MINUTE] = 0
        sD[Calendar.SECOND] = 0
        sD[Calendar.MILLISECOND] = 0

        val eD = Calendar.getInstance()
        eD[Calendar.YEAR] = endDate[2]
        eD[Calendar.MONTH] = endDate[1] - 1
        eD[Calendar.DAY_OF_MONTH] = endDate[0]
        eD[Calendar.HOUR_OF_DAY] = 0
        eD[Calendar.MINUTE] = 0
        eD[Calendar.SECOND] = 0
        eD[Calendar.MILLISECOND] = 0

        return Math.round((eD.timeInMillis - sD.timeInMillis) / 86400000.0).toInt()
    }

    /**
     * Returns early for a null or finishing activity. isAcceptingText is true while an editor is
     * connected to the input method, and only then is the keyboard toggled, which hides it when it
     * is shown.
     */
    fun hideKeyBoad(activity: Activity?) {
        if (activity == null) return
        if (activity.isFinishing) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            // Show flags 3 = SHOW_IMPLICIT | SHOW_FORCED
            imm.toggleSoftInput(3, 0)
        }
    }

    /**
     * Returns the dua category labels in a fixed order; a position in this list identifies a
     * category only as long as that order stays the same, so inserting an entry shifts every later
     * index.
     */
    fun Context.getDuaCat(): ArrayList<String> {
        return arrayListOf<String>(
            getString(R.string.all_time_duas),
            getString(R.string.animal),
            getString(R.string.blessings),
            getString(R.string.dressing),
            getString(R.string.eat_drink),
            getString(R.string.family),
            getString(R.string.fasting),
            getString(R.string.forgiveness),
            getString(R.string.funeral_grave),
            getString(R.string.guidance),
            getString(R.string.hajj___umrah),
            getString(R.string.home),
            getString(R.string.judgement_day),
            getString(R.string.morning),
            getString(R.string.prayers),
            getString(R.string.protection),
            getString(R.string.rain),
            getString(R.string.restroom),
            getString(R.string.rizq),
            getString(R.string.traveling),
        )
    }
    @JvmName("getDuaCatPlain") fun getDuaCat(context: Context) = context.getDuaCat()

    /**
     * Reads the isPurchased flag through SharedPreferenceData, with false as the default when the
     * flag was never stored.
     */
    fun Context.isAlreadyPurchased(): Boolean {
        return SharedPreferenceData.getBoolean(this, "isPurchased", false)
    }
    @JvmName("isAlreadyPurchasedPlain") fun isAlreadyPurchased(context: Context) = context.isAlreadyPurchased()
    /**
     * Maps a 1-based month from 1 to 12 to its English three-letter abbreviation; 0, 13 or any
     * other value gives an empty string, so a 0-based Calendar.MONTH must be increased by one
     * first.
     */
    fun getMonthName(month : Int):String{

        return when(month){
            1-> "Jan"
            2-> "Feb"
            3-> "Mar"
            4-> "Apr"
            5-> "May"
            6-> "Jun"
            7-> "Jul"
            8-> "Aug"
            9-> "Sep"
            10-> "Oct"
            11-> "Nov"
            12-> "Dec"
            else-> ""
        }
    }
}
