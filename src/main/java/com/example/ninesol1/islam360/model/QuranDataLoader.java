/*
 * Parses Quran text, transliteration, audio timing and juz layout from JSON assets with Gson into
 * static fields, and flattens them into row lists of juz headers, sura headers and aya rows for a
 * recycler view. Each language has a public load method that sets that language's LoadinState,
 * asks a builder to parse whatever is still null and flatten the chosen translation, then posts
 * the rows to that language's MutableLiveData. The matching observe method binds a LifecycleOwner
 * to that LiveData and passes state and rows to a QuranDataEventsListener. setup must run before
 * any load, because it stores the AssetManager and the juz name arrays that the parsers and
 * flattening read. Most methods are static synchronized on the class, so parsing and building run
 * one at a time.
 */
package com.example.ninesol1.islam360.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.example.ninesol1.islam360.R;
import com.example.ninesol1.islam360.misc.Globals;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Every cache and every loading state lives in static fields, so one parse serves all callers in
 * the process, and later builds reuse it.
 */
public class QuranDataLoader {

    /**
     * Public, so other code can read them directly. Each stays null until its parse succeeds,
     * because the parse methods only print exceptions and leave the field as it was.
     */
    public static Quran arabicTranslation = null;
    public static Quran englishTranslation = null;
    /**
     * Per-language caches. Each builder calls its parse method only when the field is still null,
     * so a parse that failed is tried again on the next build.
     */
    private static Quran turkishTranslation = null;
    private static Quran spanishTranslation = null;
    private static Quran urduTranslation = null;
    private static Quran malayTranslation = null;
    private static Quran bangaliTranslation = null;
    private static Quran chineseTranslation = null;
    private static Quran frenchTranslation = null;
    private static Quran indonesianTranslation = null;
    private static Quran italianTranslation = null ;
    private static Quran dutchTranslation = null;
    private static Quran hindiTranslation = null;
    /**
     * Juz layout. For each juz it lists sura segments with a 1-based sura index and 1-based start
     * and end ayas, where an end of -1 means the segment runs to the end of the sura.
     */
    private static JuzzIndexData juzzIndexData = null;
    /**
     * Shared by every language's rows. It is parsed from the asset named by
     * getASSETS_QURAN_TRANSIATION_ENGLISH, in the same Quran shape as the translations.
     */
    private static Quran transliteration = null;
    /**
     * Audio timing parsed into the Quran shape. Each aya's time string is later read with
     * Integer.parseInt as a row duration.
     */
    private static Quran ayatime =  null;
    /**
     * Filled by setup from string-array resources and indexed by zero-based juz number. They need
     * at least as many entries as juzzIndexData.paraData has juz.
     */
    private static String[] juzNamesArabic;
    private static String[] juzzNumbersUrdu;
    private static String[] juzNumbersEnglish;
    /**
     * setup fills these only while they are still null, so the first context's strings are kept
     * for the life of the process.
     */
    private static String englishBismillah = null;
    private static String urduBismillah = null;
    private static String bismillahTransliteration = null;
    /**
     * A single Gson instance is reused for every asset parse.
     */
    private static final Gson gson = new Gson();

    private static Quran persianGoomsheiTranslation = null;
    /**
     * Written by loadPersianQuran. The observer lambda reads it when LiveData delivers, not when
     * the value was posted, so the listener sees the state current at delivery.
     */
    private static LoadinState persianGoomsheiQuranLoadingState = LoadinState.IDLE;
    /**
     * Persian rows. postValue lets the loading thread publish them, and LiveData hands the latest
     * list to active observers on the main thread.
     */
    private static MutableLiveData<ArrayList<Object>> persianGoomsheiQuranRecyclerViewData = new MutableLiveData<>();
    /**
     * Clears this owner's earlier observers first, so a repeat call from the same owner replaces
     * its listener rather than adding a second. If rows were already posted, LiveData delivers the
     * latest list once the owner becomes active.
     */
    public static void observePersianQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        persianGoomsheiQuranRecyclerViewData.removeObservers(owner);
        persianGoomsheiQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(persianGoomsheiQuranLoadingState,data));
    }



    /**
     * Spanish state and rows, used by the Spanish load method and observe method in the same way
     * as the Persian pair.
     */
    private static LoadinState spanishQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> spanishQuranRecyclerViewData = new MutableLiveData<>();
    /**
     * Same replace-then-observe pattern as observePersianQuranData, bound to the Spanish rows and
     * state.
     */
    public static void observeSpanishData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        spanishQuranRecyclerViewData.removeObservers(owner);
        spanishQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(spanishQuranLoadingState,data));
    }




    /**
     * Turkish state and rows. The field names differ from the other languages, but the flow is the
     * same.
     */
    private static LoadinState turkishLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> turkishRecyclerViewData = new MutableLiveData<>();
    /**
     * Binds the owner to the Turkish rows. Removing this owner's earlier observers stops a repeat
     * call from delivering twice.
     */
    public static void observeTurkishQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        turkishRecyclerViewData.removeObservers(owner);
        turkishRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(turkishLoadingState,data));
    }




            /**
             * Malay state and rows, written by loadMalaysianQuran.
             */
            private static LoadinState malaysianQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> malaysianQuranRecyclerViewData = new MutableLiveData<>();
    /**
     * Binds the owner to the Malay rows, replacing any observer this owner added before.
     */
    public static void observeMalaysianQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        malaysianQuranRecyclerViewData.removeObservers(owner);
        malaysianQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(malaysianQuranLoadingState,data));
    }



    /**
     * Bengali and Chinese states, each written only by its own load method.
     */
    private static LoadinState bangaliQuranLoadingState = LoadinState.IDLE;
    private static LoadinState chineseQuranLoadingState = LoadinState.IDLE;

    /**
     * Row LiveData for Bengali and Chinese. Each starts with no value, so observers get nothing
     * until the first successful load.
     */
    private static MutableLiveData<ArrayList<Object>> bangaliQuranRecyclerViewData = new MutableLiveData<>();
    private static MutableLiveData<ArrayList<Object>> chineseQuranRecyclerViewData = new MutableLiveData<>();

    /**
     * Binds the owner to the Bengali rows. The listener gets the Bengali state as it stands at
     * delivery.
     */
    public static void observeBengaliQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        bangaliQuranRecyclerViewData.removeObservers(owner);
        bangaliQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(bangaliQuranLoadingState,data));
    }

    /**
     * Binds the owner to the Chinese rows, replacing this owner's earlier observers.
     */
    public static void observeChineseQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        chineseQuranRecyclerViewData.removeObservers(owner);
        chineseQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(chineseQuranLoadingState,data));
    }


    /**
     * Dutch state and rows, written by loadDutchQuran.
     */
    private static LoadinState dutchQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> dutchQuranRecyclerViewData = new MutableLiveData<>();

    /**
     * Binds the owner to the Dutch rows.
     */
    public static void observeDutchQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        dutchQuranRecyclerViewData.removeObservers(owner);
        dutchQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(dutchQuranLoadingState,data));
    }






    /**
     * French state and rows, written by loadFrenchQuran.
     */
    private static LoadinState frenchQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> frenchQuranRecyclerViewData = new MutableLiveData<>();

    /**
     * Binds the owner to the French rows, replacing this owner's earlier observers.
     */
    public static void observeFrenchQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        frenchQuranRecyclerViewData.removeObservers(owner);
        frenchQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(frenchQuranLoadingState,data));
    }






            /**
             * Hindi state and rows, written by loadHindiQuran.
             */
            private static LoadinState hindiQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> hindiQuranRecyclerViewData = new MutableLiveData<>();
    /**
     * Binds the owner to the Hindi rows.
     */
    public static void observeHindiQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        hindiQuranRecyclerViewData.removeObservers(owner);
        hindiQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(hindiQuranLoadingState,data));
    }




            /**
             * Indonesian state and rows. Its observe method appears after the Italian one.
             */
            private static LoadinState indonesianQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> indonesianQuranRecyclerViewData = new MutableLiveData<>();

    /**
     * IDLE before any load, LOADING while a build runs, LOADED once rows are posted, and FAILED
     * when an exception escapes the build. A build that returns null or an empty list posts
     * nothing and leaves the state at LOADING.
     */
    public static enum LoadinState {
        IDLE,LOADED,FAILED,LOADING
    }



            /**
             * Italian state and rows, written by loadItalianQuran.
             */
            private static LoadinState italianQuranLoadingState = LoadinState.IDLE;
    private static MutableLiveData<ArrayList<Object>> italianQuranRecyclerViewData = new MutableLiveData<>();



    /**
     * Binds the owner to the Italian rows, replacing this owner's earlier observers.
     */
    public static void observeItalianQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        italianQuranRecyclerViewData.removeObservers(owner);
        italianQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(italianQuranLoadingState,data));
    }


    /**
     * Binds the owner to the Indonesian rows.
     */
    public static void observeIndonesianQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        indonesianQuranRecyclerViewData.removeObservers(owner);
        indonesianQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(indonesianQuranLoadingState,data));
    }


    // urdu
    private static volatile LoadinState urduQuranLoadingState = LoadinState.IDLE;
    /**
     * The Urdu and English states are volatile, so the unsynchronized getters see a value written
     * by the loading thread. The other languages' states are not volatile.
     */
    private static volatile LoadinState englishQuranLoadingState = LoadinState.IDLE;
    /**
     * Urdu and English row LiveData, posted by loadUrduQuran and loadEnglishQuran.
     */
    private static MutableLiveData<ArrayList<Object>> urduQuranRecyclerViewData = new MutableLiveData<>();
    private static MutableLiveData<ArrayList<Object>> englishQuranRecyclerViewData = new MutableLiveData<>();

    /**
     * Binds the owner to the Urdu rows. Removing this owner's earlier observers first keeps one
     * listener per owner.
     */
    public static void observeUrduQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        urduQuranRecyclerViewData.removeObservers(owner);
        urduQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(urduQuranLoadingState,data));
    }


    /**
     * Binds the owner to the English rows.
     */
    public static void observeEnglishQuranData(
            LifecycleOwner owner, QuranDataEventsListener listener) {
        englishQuranRecyclerViewData.removeObservers(owner);
        englishQuranRecyclerViewData.observe(owner, data ->
                listener.onQuranLoaded(englishQuranLoadingState,data));
    }

    /**
     * The callback runs inside a LiveData observer, so it runs on the main thread. The list mixes
     * ParaHeader, SuraHeader and RecyclerViewAyaData rows in display order.
     */
    public static interface QuranDataEventsListener {
        void onQuranLoaded(LoadinState loadingState,ArrayList<Object> data);
    }

    /**
     * Builds a new list of 15 Sajda entries on each call by pairing three parallel arrays by
     * index. Index 0 gives name "Al-A'raf", sura 7, aya 206. Sura and aya numbers are 1-based,
     * which matches the values resolveSajdaForRecyclerView compares them with.
     */
    public static synchronized ArrayList<Sajda> getSajdas () {
        String[] namesOfSajdas = new String[15];

        namesOfSajdas[0] = "Al-A'raf";
        namesOfSajdas[1] = "Ar-Ra'd";
        namesOfSajdas[2] = "An-Nahl";
        namesOfSajdas[3] = "Bani Isra'il";
        namesOfSajdas[4] = "Maryam";
        namesOfSajdas[5] = "Al-Hajj";
        namesOfSajdas[6] = "Al-Hajj (As Shafee - Optional)";
        namesOfSajdas[7] = "Al-Furqan";
        namesOfSajdas[8] = "An-Naml";
        namesOfSajdas[9] = "As-Sajdah";
        namesOfSajdas[10] = "Sad (Hanafi)";
        namesOfSajdas[11] = "Ha Meem Al-Sajdah";
        namesOfSajdas[12] = "An-Najm";
        namesOfSajdas[13] = "Al-Inshiqaq";
        namesOfSajdas[14] = "Al-'Alaq";


        // Both arrays need exactly as many entries as namesOfSajdas. The loop runs to
        // suraIds.length, so a shorter names array or aya array throws
        // ArrayIndexOutOfBoundsException. Sura 22 appears twice, at ayas 18 and 77.
        int[] suraIds = {7, 13, 16, 17, 19, 22, 22, 25, 27, 32, 38, 41, 53, 84, 96};
        int[] ayaIds = {206, 15, 50, 109, 58, 18, 77, 60, 26, 15, 24, 38, 62, 21, 19};
        ArrayList<Sajda> sajdas = new ArrayList<>(15);
        for (int i=0;i<suraIds.length;i++) {
            Sajda sajda = new Sajda();
           sajda.ayaIndex = ayaIds[i];
           sajda.suraIndex = suraIds[i];
           sajda.name = namesOfSajdas[i];
           sajdas.add(sajda) ;
        }
        return sajdas ;
    }

    /**
     * Scans linearly for the first aya row whose 1-based aya index and 1-based surahPosition match
     * the sajda, skipping header rows, and returns that row's list position. In a full list the
     * position counts the header rows before it.
     */
    public static synchronized int resolveSajdaForRecyclerView(Sajda sajda,ArrayList<Object> recyclerViewData) {
        for (int i=0;i<recyclerViewData.size();i++) {
            Object data = recyclerViewData.get(i);
            if(data instanceof RecyclerViewAyaData) {
                RecyclerViewAyaData recyclerViewAyaData = (RecyclerViewAyaData) data;
                if(recyclerViewAyaData.index==sajda.ayaIndex && sajda.suraIndex==recyclerViewAyaData.surahPosition) {
                  return   i;
                }
            }
        }
        // With no match it returns 0. That is also the position of the first row, so a caller
        // cannot tell a missing sajda from a match at the top.
        return 0;
    }


    /**
     * Set only by setup. Every asset parse opens files through it, so a load that runs before
     * setup throws NullPointerException inside the parse's try, prints it, and leaves the cache
     * null.
     */
    private static AssetManager assetManager = null;

    /**
     * Prepares the shared inputs: the AssetManager, the bismillah strings and the three juz
     * arrays. Call it before any load or flattening.
     */
    public static synchronized void setup(Context context) {
        // It takes the application context's assets, so the stored manager does not hold the
        // calling Activity.
        assetManager = context.getApplicationContext().getAssets();

        if(urduBismillah==null) {
            urduBismillah = context.getString(R.string.urdu_bismillah);
        }

        if(englishBismillah==null) {
            englishBismillah = context.getString(R.string.english_bismillah);
        }

        if(bismillahTransliteration==null) {
            bismillahTransliteration = context.getString(R.string.bismillah_transiation);
        }

        // Unlike the bismillah strings, the juz arrays are read again on every call, so the latest
        // context's resources replace the earlier ones.
        juzNamesArabic = context.getResources().getStringArray(R.array.juz_Names_Arabic);
        juzzNumbersUrdu = context.getResources().getStringArray(R.array.juzz_number_arabic);
        juzNumbersEnglish = context.getResources().getStringArray(R.array.juzz_number_english);
    }


    /**
     * Takes no lock. The volatile field lets a caller on another thread poll it during a long
     * load.
     */
    public static LoadinState getUrduQuranLoadingState() {
        return urduQuranLoadingState;
    }
    /**
     * Runs the parse on the caller's thread and holds the class lock for the whole load, so other
     * loads wait until it finishes. Observe calls and the state getters take no lock.
     */
    public static synchronized void loadUrduQuran() {
        try {
            Log.d("load","loadUrduQuran");
            // LOADING is set before the parse, so a poller sees it for the whole time the lock is
            // held.
            urduQuranLoadingState = LoadinState.LOADING;
           ArrayList<Object> data = loadUrduTranslationDataForRecyclerView();
            // A null or empty result returns early without posting, so observers are not called
            // and the state keeps LOADING.
            if(data==null || data.isEmpty()) {
                return ;
            }
            // LOADED is set before postValue, so the observer lambda, which runs later on the main
            // thread, reads LOADED with the rows.
            urduQuranLoadingState = LoadinState.LOADED;
            urduQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            urduQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Same LOADING, build, LOADED then post sequence as loadUrduQuran, for Bengali. Bengali has no
     * public state getter, so a failure reaches callers only by observing that nothing arrives.
     */
    public synchronized static void loadBengaliQuran() {
        try {
            bangaliQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadBangaliTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            bangaliQuranLoadingState = LoadinState.LOADED;
            bangaliQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            bangaliQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Chinese version of the load sequence. An exception in the build sets FAILED and posts
     * nothing.
     */
    public synchronized static void loadChineseQuran() {
        try {
            chineseQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadChineseTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            chineseQuranLoadingState = LoadinState.LOADED;
            chineseQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            chineseQuranLoadingState = LoadinState.FAILED;
        }
    }
    /**
     * Dutch version of the load sequence.
     */
    public synchronized static void loadDutchQuran() {
        try {
            dutchQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadDutchTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            dutchQuranLoadingState = LoadinState.LOADED;
            dutchQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            dutchQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * French version of the load sequence.
     */
    public synchronized static void loadFrenchQuran() {
        try {
            frenchQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadFrenchTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            frenchQuranLoadingState = LoadinState.LOADED;
            frenchQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            frenchQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Hindi version of the load sequence.
     */
    public synchronized static void loadHindiQuran() {
        try {
            hindiQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadHindiTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            hindiQuranLoadingState = LoadinState.LOADED;
            hindiQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            hindiQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Indonesian version of the load sequence.
     */
    public synchronized static void loadIndonesianQuran() {
        try {
            indonesianQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadIndonesianTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            indonesianQuranLoadingState = LoadinState.LOADED;
            indonesianQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            indonesianQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Italian version of the load sequence.
     */
    public synchronized static void loadItalianQuran() {
        try {
            italianQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadItalianTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            italianQuranLoadingState = LoadinState.LOADED;
            italianQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            italianQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Malay version of the load sequence, built from malayTranslation.
     */
    public synchronized static void loadMalaysianQuran() {
        try {
            malaysianQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadMalaysianTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            malaysianQuranLoadingState = LoadinState.LOADED;
            malaysianQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            malaysianQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Persian version of the load sequence. It writes persianGoomsheiQuranLoadingState, which the
     * Persian observer reads.
     */
    public synchronized static void loadPersianQuran() {
        try {
            persianGoomsheiQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadPersianTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            persianGoomsheiQuranLoadingState = LoadinState.LOADED;
            persianGoomsheiQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            persianGoomsheiQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Spanish version of the load sequence. Its builder parses through loadSpanichTranslation.
     */
    @Deprecated
    public synchronized static void loadSpanishQuran() {
        try {
            spanishQuranLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadSpanishTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            spanishQuranLoadingState = LoadinState.LOADED;
            spanishQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            spanishQuranLoadingState = LoadinState.FAILED;
        }
    }

    /**
     * Turkish version of the load sequence.
     */
    public synchronized static void loadTurkishQuran() {
        try {
            turkishLoadingState = LoadinState.LOADING;
            ArrayList<Object> data = loadTurkishTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            turkishLoadingState = LoadinState.LOADED;
            turkishRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            turkishLoadingState = LoadinState.FAILED;
        }
    }


    /**
     * Like the Urdu getter, it needs no lock because the field is volatile.
     */
    public static LoadinState getEnglishQuranLoadingState() {
        return englishQuranLoadingState;
    }

    /**
     * English version of the load sequence. englishTranslation is public, so after this runs other
     * code can read the parsed English text directly.
     */
    public static synchronized void loadEnglishQuran() {
        try {
            System.out.println("Zorin: loading now");
            englishQuranLoadingState = LoadinState.LOADING;
            System.out.println("Zorin: loading now 2");
         ArrayList<Object> data = loadEnglishTranslationDataForRecyclerView();
            if(data==null || data.isEmpty()) {
                return ;
            }
            englishQuranLoadingState = LoadinState.LOADED;
            englishQuranRecyclerViewData.postValue(data);
        }catch (Exception e) {
            e.printStackTrace();
            englishQuranLoadingState = LoadinState.FAILED;
        }
    }



    /**
     * Opens the asset named by Globals, lets Gson read the whole stream into a Quran, and closes
     * the stream in finally even when parsing throws. Any failure, such as a missing asset,
     * malformed JSON or a null assetManager, is printed and swallowed, and the field keeps its
     * earlier value.
     */
    private static synchronized void loadUrduTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATION_URDU());
            try  {
                urduTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);
                Log.d("**data","$urduTranslation");

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the Bengali asset the same way. On failure bangaliTranslation stays null, and the
     * Bengali build then fails on it.
     */
    private static synchronized void loadBangaliTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_BENGALI());
            try  {
                bangaliTranslation =  gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the Chinese asset into chineseTranslation.
     */
    private static synchronized void loadChineseTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_CHINESE());
            try  {
                chineseTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the Dutch asset into dutchTranslation.
     */
    private static synchronized void loadDutchTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_DUTCH());
            try  {
                dutchTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public so callers can fill arabicTranslation before getRecyclerViewDataForSpecificSura,
     * which reads it for the Arabic text of each row. Every builder also calls it when the field
     * is still null.
     */
    public static synchronized void loadArabicTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATION_ARABIC());
            try  {
                arabicTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the French asset into frenchTranslation.
     */
    private static synchronized void loadFrenchTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_FRENCH());
            try  {
                frenchTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the Hindi asset into hindiTranslation.
     */
    private static synchronized void loadHindiTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_HINDI());
            try  {
                hindiTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the Indonesian asset into indonesianTranslation.
     */
    private static synchronized void loadIndonesianTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_INDONESIAN());
            try  {
                indonesianTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the Italian asset into italianTranslation.
     */
    private static synchronized void loadItalianTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_ITALIAN());
            try  {
                italianTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the Malay asset into malayTranslation.
     */
    private static synchronized void loadMalaysianTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_MALAYSIAN());
            try  {
                malayTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the Persian asset into persianGoomsheiTranslation.
     */
    private static synchronized void loadPersianTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_PERSIAN());
            try  {
                persianGoomsheiTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private static synchronized void loadSpanichTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_SPANISH());
            try  {
                spanishTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the Turkish asset into turkishTranslation.
     */
    private static synchronized void loadTurkishTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_TURKISH());
            try  {
                turkishTranslation = gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public like the Arabic parse, so English text can be made ready for getSuraNameViaPosition
     * or the single-sura builder without building the full list.
     */
    public static synchronized void loadEnglishTranslation() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSLATOIN_ENGLISH());
            try  {
                englishTranslation =  gson.fromJson(new InputStreamReader(is),Quran.class);

            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parsed text in the shared transliteration field and also returns it. The builders
     * ignore the return value and read the field. On failure the return value is whatever the
     * field held before.
     */
    private static synchronized Quran loadTransliteration() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_TRANSIATION_ENGLISH());
            try  {
                transliteration = gson.fromJson(new InputStreamReader(is),Quran.class);
                Log.d("testingTranslationList","$translaition");
            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transliteration;
    }

    /**
     * Parses the timing asset into ayatime. It uses the Quran shape, so each aya's text-like field
     * time holds a number as a string.
     */
    private static synchronized void loadAyatime() {
        try {
            InputStream is = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_AUDIO_TIMING_SUDIAS());
            try  {
                ayatime =gson.fromJson(new InputStreamReader(is),Quran.class);
            } finally {
                if(is!= null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Makes sure the Urdu text and every shared input are parsed, then flattens Urdu into a new
     * list. The shared inputs are parsed at most once across all languages, because each check is
     * on a static field. The order of the checks does not matter, since each parse sets only its
     * own field.
     */
    private static synchronized ArrayList<Object> loadUrduTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (urduTranslation == null) {
            loadUrduTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        // When flattening throws, the exception leaves this method before the return, so the
        // partly filled result is dropped and the caller never sees it.
        toRecyclerViewFormat(result,urduTranslation);
        return result;
    }

    /**
     * Bengali builder. Same checks as the Urdu one, then flattens bangaliTranslation.
     */
    private static synchronized ArrayList<Object> loadBangaliTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (bangaliTranslation == null) {
            loadBangaliTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,bangaliTranslation);
        return result;
    }

    /**
     * Chinese builder, flattening chineseTranslation.
     */
    private static synchronized ArrayList<Object> loadChineseTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (chineseTranslation == null) {
            loadChineseTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,chineseTranslation);
        return result;
    }

    /**
     * Dutch builder, flattening dutchTranslation.
     */
    private static synchronized ArrayList<Object> loadDutchTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (dutchTranslation == null) {
            loadDutchTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,dutchTranslation);
        return result;
    }

    /**
     * French builder, flattening frenchTranslation.
     */
    private static synchronized ArrayList<Object> loadFrenchTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (frenchTranslation == null) {
            loadFrenchTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,frenchTranslation);
        return result;
    }

    /**
     * Hindi builder, flattening hindiTranslation.
     */
    private static synchronized ArrayList<Object> loadHindiTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (hindiTranslation == null) {
            loadHindiTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,hindiTranslation);
        return result;
    }

    /**
     * Indonesian builder, flattening indonesianTranslation.
     */
    private static synchronized ArrayList<Object> loadIndonesianTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (indonesianTranslation == null) {
            loadIndonesianTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,indonesianTranslation);
        return result;
    }

    /**
     * Italian builder, flattening italianTranslation.
     */
    private static synchronized ArrayList<Object> loadItalianTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (italianTranslation == null) {
            loadItalianTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,italianTranslation);
        return result;
    }
    /**
     * Malay builder, flattening malayTranslation.
     */
    private static synchronized ArrayList<Object> loadMalaysianTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (malayTranslation == null) {
            loadMalaysianTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,malayTranslation);
        return result;
    }

    /**
     * Persian builder, flattening persianGoomsheiTranslation.
     */
    private static synchronized ArrayList<Object> loadPersianTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (persianGoomsheiTranslation == null) {
            loadPersianTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,persianGoomsheiTranslation);
        return result;
    }

    @Deprecated
    private static synchronized ArrayList<Object> loadSpanishTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (spanishTranslation == null) {
            loadSpanichTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,spanishTranslation);
        return result;
    }

    /**
     * Turkish builder, flattening turkishTranslation.
     */
    private static synchronized ArrayList<Object> loadTurkishTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (turkishTranslation == null) {
            loadTurkishTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }


        if (ayatime == null) {
            loadAyatime();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,turkishTranslation);
        return result;
    }

    /**
     * English builder. It checks timing before the juz layout, and since each parse is independent
     * the result is the same.
     */
    private static synchronized ArrayList<Object> loadEnglishTranslationDataForRecyclerView() {
        ArrayList<Object> result = new ArrayList<>();
        if (englishTranslation == null) {
            loadEnglishTranslation();
        }
        if (transliteration == null) {
            loadTransliteration();

        }
        if (ayatime == null) {
            loadAyatime();
        }
        if (juzzIndexData == null) {
            loadJuzzPosition();
        }
        if(arabicTranslation ==null) {
            loadArabicTranslation();
        }
        toRecyclerViewFormat(result,englishTranslation);
        return result;
    }

    /**
     * Parses the juz positions asset into JuzzIndexData. On failure juzzIndexData stays null, and
     * the next flattening throws at its first access.
     */
    private static synchronized void loadJuzzPosition() {
        try {
            InputStream instream = assetManager.open(Globals.INSTANCE.getASSETS_QURAN_JUZZ_POSITIONS());
            try {
                juzzIndexData =  gson.fromJson(new InputStreamReader(instream),JuzzIndexData.class);
            }finally {
                if(instream!=null) {
                    instream.close();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line and appends "\n" after each line. Windows line endings
     * therefore come back as "\n", and a non-empty input always ends with a newline. An empty
     * stream gives "". Closing the reader also closes the stream that was passed in.
     */
    public synchronized static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Closes the shared AssetManager and prints any exception. The field keeps the closed manager
     * until setup stores a new one.
     */
    public static synchronized void closeAssetManager() {
        try {
            assetManager.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens one translation into the row list the recycler view shows. For each juz it adds a
     * ParaHeader, then a SuraHeader for each sura segment in that juz, then one
     * RecyclerViewAyaData per aya. It needs juzzIndexData, transliteration, ayatime and the three juz
     * arrays to be set already. If any is null, the NullPointerException reaches the calling
     * load*Quran method, which sets the state to FAILED.
     */
    private static synchronized void toRecyclerViewFormat(ArrayList<Object> destination,Quran source) {
        // Counts aya rows across the whole build, not header rows. After the loops it equals the
        // number of aya rows added.
        int universalPosition = 0 ;
        // Juz order in paraData sets the display order. Each juz's zero-based position indexes the
        // three juz arrays.
        for (int juzzIndex=0;juzzIndex<juzzIndexData.paraData.size();juzzIndex++) {
            ArrayList<JuzzSuraAyas> juzzSuraAyas = juzzIndexData.paraData.get(juzzIndex);
            ParaHeader paraHeader = new ParaHeader();
            paraHeader.juzzName = juzNamesArabic[juzzIndex];
            paraHeader.juzzNumberEnglish = juzNumbersEnglish[juzzIndex];
            paraHeader.juzzNamesUrdu = juzzNumbersUrdu[juzzIndex];
            destination.add(paraHeader);
            // A juz can span several suras, and a sura can span several juz. Each segment gets its
            // own SuraHeader, so a sura split across two juz shows a header in both.
            for (JuzzSuraAyas ayas : juzzSuraAyas) {
                // ayas.index, ayas.start and ayas.end are 1-based, so the sura lookup subtracts
                // one. The same sura position is read from the chosen language, the shared
                // transliteration text and the timing data, so all three must list suras in the same
                // order.
                int suraIndex = ayas.index - 1;
                Sura quranSurah = source.sura.get(suraIndex);
                Sura transliterationSura = transliteration.sura.get(suraIndex);
                Log.d("translationSurah","$transiationSura");
                Sura ayatimeSurah =  ayatime.sura.get(suraIndex);
                SuraHeader suraHeader = new SuraHeader();
                suraHeader.txt = quranSurah.name;
                destination.add(suraHeader);
                // Start converts from 1-based to 0-based. The 1-based inclusive end is used
                // unchanged as subList's exclusive bound. For example, start 142 and end 252 give
                // subList(141, 252), which holds 111 ayas, aya 142 through aya 252.
                int ayaStart = ayas.start - 1;
                // An end of -1 takes the segment to the translation sura's last aya, so the bound
                // is that sura's size.
                int ayaEnds = ayas.end ==-1 ? quranSurah.aya.size() : ayas.end ;
                // The same range is cut from all three sources as subList views. Transliteration
                // and timing must each have at least ayaEnds ayas in that sura, or subList throws
                // IndexOutOfBoundsException.
                List<Aya> quranAyas = quranSurah.aya.subList(ayaStart,ayaEnds);
                List<Aya>  transliterationAyas = transliterationSura.aya.subList(ayaStart,ayaEnds);
                List<Aya> audioTimingAyas = ayatimeSurah.aya.subList(ayaStart,ayaEnds);
                for (int ayaIndex=0;ayaIndex<quranAyas.size();ayaIndex++) {
                    Aya quranAya = quranAyas.get(ayaIndex);
                    Aya transliterationAya = transliterationAyas.get(ayaIndex);
                    Aya timingAya = null;
                    // For sura 1 the timing aya sits at the same offset as the text aya.
                    if(ayas.index ==1) {
                       timingAya = audioTimingAyas.get(ayaIndex);
                    }
                    else {
                        // timing entries of the later suras are shifted by one
                        int nextIndex = ayaIndex + 1;
                        // On the last aya of the segment, the shifted index would fall past the
                        // slice, so the entry is read from the full timing sura at ayaEnds. For
                        // example, with a slice from 0 to 7 and ayaIndex 6, nextIndex is 7, equal
                        // to the size, so it reads aya.get(7). That means the timing sura needs at
                        // least ayaEnds + 1 entries.
                        if(nextIndex>=quranAyas.size()) {
                            timingAya = ayatimeSurah.aya.get(ayaEnds);
                        }else {
                            timingAya = audioTimingAyas.get(nextIndex);
                        }
                    }
                    RecyclerViewAyaData recyclerViewAyaData = new RecyclerViewAyaData();
                    recyclerViewAyaData.ayaText = quranAya.text;
                    // surahPosition is the 1-based sura number and index is the aya's own index
                    // from the asset. resolveSajdaForRecyclerView matches on these two fields.
                    recyclerViewAyaData.surahPosition = ayas.index;
                    recyclerViewAyaData.index = quranAya.index;
                    // The timing string must be a plain integer. Anything else throws
                    // NumberFormatException, which fails the whole load.
                    recyclerViewAyaData.duration = Integer.parseInt(timingAya.time);
                    recyclerViewAyaData.transliteration = transliterationAya.text;

                    // The pre-increment makes the first aya row's position 1 and the last one's
                    // position equal the total.
                    recyclerViewAyaData.universalPosition = ++universalPosition;

                    destination.add(recyclerViewAyaData);
                }
            }
        }
        // This is a static field on RecyclerViewAyaData, so each full build of any language
        // overwrites it with that build's total.
        RecyclerViewAyaData.TOTAL_AYA_COUNT = universalPosition;
    }

    /**
     * Takes a 1-based juz number, so 1 gives juzNamesArabic[0]. A position of 0 or below throws
     * ArrayIndexOutOfBoundsException. It needs setup to have run.
     */
    public static synchronized String getJuzzNameViaPosition(int position) {
        return juzNamesArabic[position-1];
    }


    /**
     * Takes a 1-based sura number. A languageIndex of 0 reads the Urdu name and any other value
     * reads the English one. Neither translation is loaded here, so the one it reads must already
     * be parsed.
     */
    public static String getSuraNameViaPosition(int position,int languageIndex) {
        if(languageIndex==0) {
            return urduTranslation.sura.get(position-1).name;
        }
        else {
            return englishTranslation.sura.get(position-1).name;
        }
    }

    /**
     * Builds rows for one sura, starting at the verse in topicDetails and running to the end of
     * that sura. It never loads anything. The selected translation, transliteration, ayatime,
     * arabicTranslation and the juz arrays must already be loaded, or the first access throws
     * NullPointerException.
     */
    public static synchronized ArrayList<Object> getRecyclerViewDataForSpecificSura (
            int translationCode, TopicDetails topicDetails
            ) {
        // Only one juz header and one sura header go first, even when the sura reaches into later
        // juz.
        ArrayList<Object> data = new ArrayList<>();
        System.out.println("ZORINN: " +translationCode);
        Quran selectedTranslation ;

        // Codes 1 through 12 pick a cached translation. Any other code falls back to English.
        // Spanish has no code here.
        switch (translationCode) {
            case 1: {
                selectedTranslation = englishTranslation ;
                break;
            }
            case 2: {
                selectedTranslation = urduTranslation ;
                break;
            }
            case 3: {
                selectedTranslation = frenchTranslation ;
                break;
            }
            case 4: {
                selectedTranslation = chineseTranslation ;
                break;
            }
            case 5: {
                selectedTranslation = persianGoomsheiTranslation ;
                break;
            }
            case 6: {
                selectedTranslation = italianTranslation ;
                break;
            }
            case 7: {
                selectedTranslation = dutchTranslation ;
                break;
            }
            case 8: {
                selectedTranslation = indonesianTranslation ;
                break;
            }
            case 9: {
                selectedTranslation = malayTranslation ;
                break;
            }
            case 10: {
                selectedTranslation = hindiTranslation ;
                break;
            }
            case 11: {
                selectedTranslation = bangaliTranslation ;
                break;
            }
            case 12: {
                selectedTranslation = turkishTranslation ;
                break;
            }
                default: {
                    selectedTranslation = englishTranslation ;
                }
        }


        System.out.println("Zorin: quran is " + (selectedTranslation == null));
        // TopicDetails numbers are 1-based and are turned into zero-based indexes. For example,
        // para 30, sura 112, verse 1 become 29, 111 and 0.
        int paraNo = topicDetails.getParaNo()-1;
        int verseNo = topicDetails.getVersesNo()-1;
        int surahNo = topicDetails.getSurahNo() -1 ;

        System.out.println("Zorin: para no is " + paraNo);

        ParaHeader paraHeader = new ParaHeader();
        // The para number indexes the juz arrays directly, so it must be between 1 and the array
        // length.
        paraHeader.juzzName = juzNamesArabic[paraNo];
        paraHeader.juzzNumberEnglish = juzNumbersEnglish[paraNo];
        paraHeader.juzzNamesUrdu = juzzNumbersUrdu[paraNo];
        data.add(paraHeader);

        Sura quranSurah = selectedTranslation.sura.get(surahNo);
        Sura ayatimeSurah =  ayatime.sura.get(surahNo);
        Sura transliterationSura = transliteration.sura.get(surahNo);
        // Only this builder fills ayaTextArabic. toRecyclerViewFormat leaves it unset.
        Sura arabicSurah = arabicTranslation.sura.get(surahNo);
        SuraHeader suraHeader = new SuraHeader();
        suraHeader.txt = quranSurah.name;
        data.add(suraHeader);

        int ayaStart = verseNo;
        // Starts at the requested verse and runs to the end of the sura. If the verse number is
        // past the last aya, the list holds only the two headers.
        for (int ayaIndex=ayaStart;ayaIndex<quranSurah.aya.size();ayaIndex++) {
            Aya arabicAya = arabicSurah.aya.get(ayaIndex);
            Aya quranAya = quranSurah.aya.get(ayaIndex);
            Aya ayaTiming =null;
            // timing entries of the later suras are shifted by one
            if(surahNo==0) {
                ayaTiming = ayatimeSurah.aya.get(ayaIndex);
            }else {
                // The shifted read at the last aya asks for index size, so for every sura except
                // sura 1 the timing data needs one more entry than the translation sura.
                ayaTiming = ayatimeSurah.aya.get(ayaIndex+1);
            }

            Aya transliterationAya = transliterationSura.aya.get(ayaIndex);
            RecyclerViewAyaData recyclerViewAyaData = new RecyclerViewAyaData();
            recyclerViewAyaData.ayaText = quranAya.text;
            // Keeps the 1-based sura number, as the full build does, so
            // resolveSajdaForRecyclerView can match rows in this list too.
            recyclerViewAyaData.surahPosition = topicDetails.getSurahNo();
            recyclerViewAyaData.index = quranAya.index;
            recyclerViewAyaData.duration = Integer.parseInt(ayaTiming.time);
            recyclerViewAyaData.transliteration = transliterationAya.text;
            recyclerViewAyaData.ayaTextArabic = arabicAya.text;
            // Here the position is the zero-based aya index within the sura, not a running count
            // across the Quran as in toRecyclerViewFormat. Starting at verse 5 gives the first row
            // a position of 4.
            recyclerViewAyaData.universalPosition = ayaIndex;
            data.add(recyclerViewAyaData);
        }

        System.out.println("Zorin: size is " + data);

        // The list is new on each call and is not posted to any LiveData. The caller owns it.
        return data ;

    }
}
