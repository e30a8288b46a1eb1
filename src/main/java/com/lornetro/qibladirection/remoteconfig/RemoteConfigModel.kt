/*
 * Holds the remote configuration as a Gson-mapped object tree: each property is read from the JSON
 * key named in its @SerializedName string and is built from PremiumScreenData,
 * CrossPromotionAppLink or RemoteAdDetails. Every property starts as a freshly constructed default
 * instance. Because the class has a no-argument constructor, Gson can create it and then overwrite
 * only the keys that are present. A payload that omits a key therefore leaves that property on its
 * default object rather than null. The ad entries all share one type, so any code reading them
 * handles every placement the same way and picks the placement by which property it reads.
 */
package com.lornetro.qibladirection.remoteconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var with a default value, so an instance is usable before any remote
 * values arrive. Gson, or any other caller, can replace single entries later without rebuilding
 * the object.
 */
class RemoteConfigModel {
    @SerializedName("PremiumScreenData")
    @Expose
    var premiumScreenData: PremiumScreenData = PremiumScreenData()

    /**
     * If the payload has no "CrossPromotionAppLink" key, this stays the empty
     * CrossPromotionAppLink() created here.
     */
    @SerializedName("CrossPromotionAppLink")
    @Expose
    var crossPromotionAppLink: CrossPromotionAppLink = CrossPromotionAppLink()

    // native
    @SerializedName("QuranActivityNativeBanner")
    @Expose
    var quranActivityNativeBanner: RemoteAdDetails = RemoteAdDetails()

    /**
     * Key strings must match the remote payload character for character, including spelling and
     * case. A key that differs is simply not found, and the property keeps its default
     * RemoteAdDetails() without any error.
     */
    @SerializedName("AddProgressNativeBaner")
    @Expose
    var addProgressNativeBaner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("AyatulKursiNativeBaner")
    @Expose
    var ayatulKursiNativeBaner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("ComunityNativeBanner")
    @Expose
    var comunityNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("CourseDetaileNativeBanner")
    @Expose
    var courseDetaileNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("DuaDetaileNativeBanner")
    @Expose
    var duaDetaileNativeBanner: RemoteAdDetails = RemoteAdDetails()


    /**
     * This entry sits under the native comment but has the same RemoteAdDetails type as every
     * other ad entry. The grouping comments are only for readers, and whether the placement is
     * shown as native or interstitial is decided by the code that reads the property.
     */
    @SerializedName("SplashCloseInterstitial")
    @Expose
    var splashCloseInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("DuasActivityNativeBanner")
    @Expose
    var duasActivityNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("DuasListActivityNativeBanner")
    @Expose
    var duasListActivityNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("EventDetailsNativeBanner")
    @Expose
    var eventDetailsNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("GrossryNativeBanner")
    @Expose
    var grossryNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("GreetingNativeBanner")
    @Expose
    var greetingNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("GuideNativeBanner")
    @Expose
    var guideNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("GuideDetaileNativeBanner")
    @Expose
    var guideDetaileNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("HajjUmeraNativeBanner")
    @Expose
    var hajjUmeraNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("HijriCalanderNativeBanner")
    @Expose
    var hijriCalanderNativeBanner: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("MoreFeatureNativeBanner")
    @Expose
    var moreFeatureNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("SalahTrackerNativeBanner")
    @Expose
    var salahTrackerNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("SettingTimeAlarmNativeBanner")
    @Expose
    var settingTimeAlarmNativeBanner: RemoteAdDetails = RemoteAdDetails()

    /**
     * Gson matches "PrayerVoicesativeBanner" exactly as written, so a remote key spelled
     * differently would leave this property on its default.
     */
    @SerializedName("PrayerVoicesativeBanner")
    @Expose
    var prayerVoicesativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("NamesNativeBanner")
    @Expose
    var namesNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("NotificationNativeBanner")
    @Expose
    var notificationNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("NamesDetaileNativeBanner")
    @Expose
    var namesDetaileNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("PraypostNativeBanner")
    @Expose
    var praypostNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("QiblaNativeBanner")
    @Expose
    var qiblaNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("AddPrayerNativeBanner")
    @Expose
    var addPrayerNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("QuranTrackerNativeBanner")
    @Expose
    var quranTrackerNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SearchQuranNativeBanner")
    @Expose
    var searchQuranNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("SelectDuasNativeBanner")
    @Expose
    var selectDuasNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("SetTargetNativeBanner")
    @Expose
    var setTargetNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("ShareWallpaperWithDuaNativeBanner")
    @Expose
    var shareWallpaperWithDuaNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SignInNativeBanner")
    @Expose
    var signInNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("TasbeehNativeBanner")
    @Expose
    var tasbeehNativeBanner: RemoteAdDetails = RemoteAdDetails()

    /**
     * Like every ad entry here, this falls back to a default RemoteAdDetails() when the key is
     * absent from the remote JSON.
     */
    @SerializedName("SplashScreenNative")
    @Expose
    var splashScreenNative: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("TopicDetailsListhNativeBanner")
    @Expose
    var topicDetailsListhNativeBanner: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("WallpaperViewerNativeBanner")
    @Expose
    var wallpaperViewerNativeBanner: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("BottomSheetNative")
    @Expose
    var bottomSheetNative: RemoteAdDetails = RemoteAdDetails()

    /**
     * "DashbordListNative" and "DashbordBottomNativeBanner" are two separate keys, and each is
     * parsed into its own RemoteAdDetails instance.
     */
    @SerializedName("DashbordListNative")
    @Expose
    var dashbordListNative: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("DashbordBottomNativeBanner")
    @Expose
    var dashbordBottomNativeBanner: RemoteAdDetails = RemoteAdDetails()

    //interstitial
    @SerializedName("DashboardInterstitial")
    @Expose
    var dashboardInterstitial: RemoteAdDetails = RemoteAdDetails()

    /**
     * The entries from here down are the interstitial group. They use the same RemoteAdDetails
     * type as the native entries above, so adding a placement means adding one more annotated
     * property with a matching remote key.
     */
    @SerializedName("DashboardListInterstitial")
    @Expose
    var dashboardListInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("MoreFeaturesInterstitial")
    @Expose
    var moreFeaturesInterstitial: RemoteAdDetails = RemoteAdDetails()


    @SerializedName("DuasInterstitial")
    @Expose
    var duasInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("DuasCatInterstitial")
    @Expose
    var duasCatInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("TasbeehListInterstitial")
    @Expose
    var tasbeehListInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("HijriCalanderEventInterstitial")
    @Expose
    var hijriCalanderEventInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("HajjUmrahInterstitial")
    @Expose
    var hajjUmrahInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("GuideActivityInterstitial")
    @Expose
    var guideActivityInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("QuranSurahListInterstitial")
    @Expose
    var quranSurahListInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("NamesListInterstitial")
    @Expose
    var namesListInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("SelectDuasInterstitial")
    @Expose
    var selectDuasInterstitial: RemoteAdDetails = RemoteAdDetails()

    @SerializedName("GreetingsInterstitial")
    @Expose
    var greetingsInterstitial: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SaveWallpaperInterstitial")
    @Expose
    var saveWallpaperInterstitial: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SearchQuranInterstitial")
    @Expose
    var searchQuranInterstitial: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SearchTopicInterstitial")
    @Expose
    var searchTopicInterstitial: RemoteAdDetails = RemoteAdDetails()
    @SerializedName("SalahActivityInterstitial")
    @Expose
    var salahActivityInterstitial: RemoteAdDetails = RemoteAdDetails()
}
