/*
 * Shows a list of events for the current Hijri year in a RecyclerView. onViewCreated builds the
 * date-adjustment preferences and a DateConverter on top of them, and reads the current Hijri year
 * from the converter. It derives a year range from that year, then attaches an EventAdapter in
 * mode 1 with a LinearLayoutManager.
 */
package com.example.ninesol1.islam360.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.view.adapters.EventAdapter

class EventFragment : Fragment() {

    val TAG = "EventFragment_Events"
    var eventAdapter: EventAdapter? = null
    lateinit var dateConverter: DateConverter
    lateinit var adjustmentPrefrences: DateAdjustmentPrefrences
    /**
     * Placeholder only; onViewCreated overwrites it with the converter's current Hijri year.
     */
    var yearSelected = 1935
    var hijriYear = 0
    var list_events: RecyclerView? = null
    var minYear = 0
    var maxYear = 0
    var itemPosition = 0
    var isAdRemoved = false
    var isInterstitialEnabled = false
    var itemClickCount = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.event_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustmentPrefrences = DateAdjustmentPrefrences(requireContext())
        // The converter takes the preferences, so they must be created first.
        dateConverter = DateConverter(adjustmentPrefrences)
        list_events = view.findViewById(R.id.list_events)
        hijriYear = dateConverter.hijriYear
        // Range spans 100 years either side, e.g. Hijri year 1445 gives minYear 1345 and maxYear
        // 1545.
        minYear = hijriYear - 100
        maxYear = hijriYear + 100
        yearSelected = hijriYear
        eventAdapter = EventAdapter(hijriYear, requireContext())
        eventAdapter?.setMode(1)
        list_events?.layoutManager = LinearLayoutManager(requireActivity())
        list_events?.adapter = eventAdapter
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * Puts both strings into the arguments bundle under the two param keys.
         */
        fun newInstance(param1: String?, param2: String?): EventFragment {
            val fragment = EventFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
