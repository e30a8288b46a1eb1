/*
 * Drives the HijriCalender activity under Robolectric on a fixed 360x720dp screen, checking its
 * month grid, event details, day correction, converter dialog, events list and how the shown month
 * survives a restart. Each test gets a fresh activity from open(), which finishes setup and drains
 * the main looper. showMarch2024 counts back from the real current month with the previous button,
 * so the dates checked stay fixed whenever the tests run. day() lays the grid out and counts cells
 * from the first one reading "1". Converter tests set wheel indexes directly, then tap the row
 * below the middle one so the wheel settles and the other wheels follow.
 */
package com.example.ninesol1.islam360.calendar

import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.CommunityGlobalClass
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.view.activity.EventDetails
import com.example.ninesol1.islam360.view.activity.HijriCalender
import com.example.ninesol1.islam360.view.adapters.EventAdapter
import com.example.ninesol1.islam360.wheelpicker.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class HijriCalendarTest : AppTestBase() {

    /**
     * Runs every task queued on the main looper, so adapter updates and text the activity posts
     * are in place before a check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): HijriCalender {
        // setup() takes the activity through create, start, resume and visible in one call.
        val activity = Robolectric.buildActivity(HijriCalender::class.java).setup().get()
        idle()
        return activity
    }

    /** Steps back with the "previous month" button to March 2024 (1 Ramadan 1445 is 11 March). */
    private fun showMarch2024(activity: HijriCalender) {
        val now = Calendar.getInstance()
        // Months between now and March 2024, with zero-based Calendar months: in June 2025 this is
        // (2025 - 2024) * 12 + 5 - 2 = 15 clicks. A negative count makes repeat do nothing, and
        // the header check below then fails.
        repeat((now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.MARCH) {
            activity.findViewById<ImageView>(R.id.btn_prev).performClick()
        }
        idle()
        // Checks the landing month, because every day index used afterwards assumes March 2024 is
        // shown.
        assertEquals("March, 2024", text(activity, R.id.header_title))
    }

    /** The grid cell of the given day of the shown month. */
    private fun day(activity: HijriCalender, day: Int): TextView {
        val grid = activity.findViewById<RecyclerView>(R.id.gridview)
        // Measuring and laying out at a fixed size makes the RecyclerView bind its holders.
        // Without it findViewHolderForAdapterPosition returns null, and the !! below fails for any
        // cell left unbound.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 2000)
        // Drops the previous month's leading cells up to the first "1", so index day - 1 is that
        // day of the shown month. Indexes past the month's end reach the trailing cells of the
        // next month, which calendarKeepsTheMonthItMovedTo uses with day 32.
        val fromFirst = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .dropWhile { it.findViewById<TextView>(R.id.calendarDayTv).text != "1" }
        return fromFirst[day - 1].findViewById(R.id.calendarDayTv)
    }

    private fun text(activity: HijriCalender, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun monthGridMarksItsEventDays() {
        val activity = open()
        showMarch2024(activity)
        // 11 March 2024 is 1 Ramadan, the only event day of that month.
        val ramadan = day(activity, 11)
        // Event days are drawn in bold, and 11 March is 1 Ramadan.
        assertEquals(Typeface.BOLD, ramadan.typeface.style)
        // The Hijri day number sits in the same cell as the Gregorian one, so it is looked up
        // through the shared parent.
        assertEquals("1", (ramadan.parent as android.view.View).findViewById<TextView>(R.id.calendarHijriDayTv).text)
        // Lists every day that is not bold and expects all of 1 to 31 except 11. A null typeface
        // counts as not bold.
        assertEquals((1..31).filter { it != 11 }, (1..31).filter { day(activity, it).typeface?.style != Typeface.BOLD })
    }

    @Test
    fun eventDayOpensItsDetails() {
        val activity = open()
        showMarch2024(activity)
        (day(activity, 11).parent as android.view.View).performClick()

        // On an event day a click starts EventDetails rather than only selecting the cell;
        // nextStartedActivity takes that intent from the shadow's queue.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetails::class.java.name, intent.component!!.className)
        // EventDetails is built from the captured intent, so its texts come only from what the
        // calendar put in the extras.
        val details = Robolectric.buildActivity(EventDetails::class.java, intent).setup().get()
        assertEquals("Start of Ramadan", details.findViewById<TextView>(R.id.eventNameTv).text.toString())
        assertEquals("1 Ramadan 1445", details.findViewById<TextView>(R.id.eventHijriDateTv).text.toString())
        assertEquals("11 March 2024", details.findViewById<TextView>(R.id.eventGregorianDateTv).text.toString())
        // The event travels as index 3 under Constants.keySelectedEvent. The -1 default makes a
        // missing extra fail the check.
        assertEquals(3, intent.getIntExtra(Constants.keySelectedEvent, -1))
    }

    @Test
    fun correctionMovesTheHijriDateByADay() {
        val activity = open()
        showMarch2024(activity)
        (day(activity, 12).parent as android.view.View).performClick()
        // Before any correction, 12 March 2024 reads as 2 Ramadan.
        assertEquals("2 Ramadan, 1445", text(activity, R.id.tvHijriDate))

        // The menu handler is called directly with a RoboMenuItem carrying the item id, without
        // going through a toolbar.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionCorrection))
        val dialog = ShadowDialog.getLatestDialog()
        // The correction options are listed in a RecyclerView with the id languages_list. It must
        // be laid out before position 3 has a holder to click.
        val options = dialog.findViewById<RecyclerView>(R.id.languages_list)
        options.measure(0, 0)
        options.layout(0, 0, 1000, 1000)
        options.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // "One Day Ahead"
        // The chosen option takes effect only when OK is pressed.
        dialog.findViewById<Button>(R.id.btnOk).performClick()

        (day(activity, 12).parent as android.view.View).performClick()
        // With one day ahead, the same Gregorian day now reads a day later: 2 Ramadan becomes 3
        // Ramadan.
        assertEquals("3 Ramadan, 1445", text(activity, R.id.tvHijriDate))
    }

    @Test
    fun converterGivesTheHijriDateAndShowsItOnTheCalendar() {
        val activity = open()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionConvert))
        val dialog = ShadowDialog.getLatestDialog()
        // Selects the Gregorian radio button before the Gregorian wheels are set.
        dialog.findViewById<RadioButton>(R.id.gerogian).performClick()

        // Gregorian wheels to 10 March 2024, then a tap on the row below the day: 11 March 2024.
        // The Hijri day wheel stood at 25, as after a late day of a Hijri month.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // Wheel indexes are zero-based, so 24 is day 25.
        dialog.findViewById<WheelView>(R.id.hijDayWheel).currentItem = 24
        // The year wheel starts 100 years before the current year, so index = 2024 - (thisYear -
        // 100). In 2025 that is 99.
        dialog.findViewById<WheelView>(R.id.greYearWheel).currentItem = 2024 - (thisYear - 100)
        dialog.findViewById<WheelView>(R.id.greMonthWheel).currentItem = Calendar.MARCH
        val dayWheel = dialog.findViewById<WheelView>(R.id.greDayWheel)
        // Index 9 is day 10; the tap then moves the wheel one row down, to 11.
        dayWheel.currentItem = 9
        tapBelow(dayWheel)

        fun shown(id: Int) = shown(dialog, id)
        assertEquals("11", shown(R.id.greDayWheel))
        // The Hijri wheels follow the Gregorian choice. The day resets to 1 rather than keeping
        // 25, and month index 8, the ninth Hijri month, is Ramadan.
        assertEquals("1", shown(R.id.hijDayWheel))
        assertEquals(8, dialog.findViewById<WheelView>(R.id.hijMonthWheel).currentItem) // Ramadan
        assertEquals("1445", shown(R.id.hijYearWheel))

        // Convert closes the converter and moves the calendar to the chosen date, which idle()
        // lets the activity draw.
        dialog.findViewById<Button>(R.id.btnConvert).performClick()
        idle()
        assertEquals("March, 2024", text(activity, R.id.header_title))
        assertEquals("11 March, 2024", text(activity, R.id.tv_georgian_date))
        assertEquals("1 Ramadan, 1445", text(activity, R.id.tvHijriDate))

        // Into February 2027 at 28: the converter keeps the 28th (21 Ramadan 1448).
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionConvert))
        // A fresh dialog from a second menu call; the first was closed by Convert.
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<RadioButton>(R.id.gerogian).performClick()
        again.findViewById<WheelView>(R.id.greYearWheel).currentItem = 2027 - (thisYear - 100)
        again.findViewById<WheelView>(R.id.greMonthWheel).currentItem = Calendar.FEBRUARY
        // Index 26 is day 27, and the tap moves it to 28. February 2027 has 28 days, so the wheel
        // keeps 28 instead of pulling back to an earlier day.
        again.findViewById<WheelView>(R.id.greDayWheel).currentItem = 26
        tapBelow(again.findViewById(R.id.greDayWheel))
        // Both middle rows are read at once: Gregorian day 28 and Hijri day 21.
        assertEquals(listOf("28", "21"), listOf(shown(again, R.id.greDayWheel), shown(again, R.id.hijDayWheel)))
    }

    /** The number or name a wheel of the converter shows in its middle row. */
    private fun shown(dialog: android.app.Dialog, id: Int) = (dialog.findViewById<WheelView>(id).getChildAt(1) as TextView).text.toString()

    /** A tap on the row below the wheel's middle one. */
    private fun tapBelow(wheel: WheelView) {
        // Five sixths of the height falls in the bottom third of the wheel, below the middle row
        // read from child 1. A wheel 120 px tall gives y = 120 * 5 / 6 + 3 = 103.
        val y = wheel.height * 5f / 6 + 3
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point, 50 ms apart and sharing one down time, make a tap rather
        // than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, y, 0))
    }

    @Test
    fun eventCalendarIconShowsThatEventBelowAnExpandedOne() {
        val activity = open()
        // Page 1 of the pager holds the events list. Jumping without smooth scroll plus idle()
        // attaches that page at once.
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idle()
        val events = activity.findViewById<RecyclerView>(R.id.list_events)
        events.measure(0, 0)
        events.layout(0, 0, 1080, 2000)
        // Expanding the first event inserts its details row, which pushes later headers down by
        // one position.
        events.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // expands the first event
        // The list redraws; the Day of Ashura's header now sits below the opened details, at
        // position 2.
        events.adapter!!.notifyDataSetChanged()
        // Measures and lays out again so holders are rebound after the data change.
        events.measure(0, 0)
        events.layout(0, 0, 1080, 2000)
        // Position 2, not 1: the first event's open details sit at position 1.
        val ashura = events.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Day of Ashura", ashura.findViewById<TextView>(R.id.tvEventName).text.toString())
        // The row's calendar icon asks the calendar to show that event's date.
        ashura.findViewById<ImageView>(R.id.ivCalander).performClick()

        // The calendar fragment is reached through the static field on CommunityGlobalClass, which
        // the app keeps set.
        val calendar = CommunityGlobalClass.mCalenderFragment!!
        val shown = calendar.tvHijriDDate!!.text.toString()
        // Expects "10 Muharram, " anywhere in the shown Hijri date, leaving out the year because
        // that depends on when the test runs. The shown text doubles as the failure message.
        assertNotEquals(shown, -1, shown.indexOf("10 Muharram, "))
    }

    @Test
    fun calendarKeepsTheMonthItMovedTo() {
        // The controller is kept so the test can drive pause, stop and restart on the same
        // activity.
        val controller = Robolectric.buildActivity(HijriCalender::class.java).setup()
        idle()
        val activity = controller.get()
        showMarch2024(activity)
        // Leaving and coming back keeps the shown month's day, not today's cell index of it.
        controller.pause().stop().restart().start().resume()
        idle()
        // After the restart the selection is still the first day of March 2024, not today's cell
        // position carried into that month.
        assertEquals("1 March, 2024", text(activity, R.id.tv_georgian_date))

        // The grey 1 after 31 March opens April, so next leads to May.
        (day(activity, 32).parent as android.view.View).performClick()
        // Clicking the trailing 1 selected April, so next moves from April to May.
        activity.findViewById<ImageView>(R.id.btn_next).performClick()
        assertEquals("May, 2024", text(activity, R.id.header_title))
        // Likewise from the picker's January 2024, previous leads to December 2023.
        CommunityGlobalClass.mCalenderFragment!!.updateDateFromPicker(1, 2024)
        activity.findViewById<ImageView>(R.id.btn_prev).performClick()
        // Previous from January must roll back the year as well: December 2023.
        assertEquals("December, 2023", text(activity, R.id.header_title))
    }

    @Test
    fun converterAppliesTodayWhenNotScrolled() {
        val activity = open()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionConvert))
        // Convert pressed with no wheel moved applies the dialog's starting date, today.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnConvert).performClick()
        idle()
        // Formats today the way the calendar shows it, such as "11 March, 2024".
        assertEquals(DateFormat.format("d MMMM, yyyy", Date()).toString(), text(activity, R.id.tv_georgian_date))
    }

    @Test
    fun converterClampsTheHijriDayToAShorterMonth() {
        val activity = open()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionConvert))
        val dialog = ShadowDialog.getLatestDialog()
        val month = dialog.findViewById<WheelView>(R.id.hijMonthWheel)
        // The Hijri year wheel likewise starts 100 years before activity.hijriYear.
        dialog.findViewById<WheelView>(R.id.hijYearWheel).currentItem = 1445 - (activity.hijriYear - 100)
        // Index 7; the tap below moves it to 8, Ramadan, whose 1445 month has 30 days.
        month.currentItem = 7
        tapBelow(month) // Ramadan 1445, 30 days
        // Index 29 is day 30, the last day of Ramadan 1445.
        dialog.findViewById<WheelView>(R.id.hijDayWheel).currentItem = 29
        // The tap moves the month on to Shawwal, which has only 29 days, so day 30 cannot stay.
        tapBelow(month) // Shawwal 1445, 29 days: its 29th is 8 May 2024
        // Expects the day to be pulled back to 29, with the Gregorian day wheel following to 8
        // (May 2024).
        assertEquals(listOf("29", "8"), listOf(shown(dialog, R.id.hijDayWheel), shown(dialog, R.id.greDayWheel)))
    }

    @Test
    fun eventHeadersFollowTheSelectedYear() {
        val activity = open()
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idle()
        val events = activity.findViewById<RecyclerView>(R.id.list_events)
        (events.adapter as EventAdapter).updateSelectedYear(1446)
        events.measure(0, 0)
        events.layout(0, 0, 1080, 2000)
        // 1 Muharram 1446 was 7 July 2024.
        val header = events.findViewHolderForAdapterPosition(0)!!.itemView
        // The first header gives 1 Muharram 1446 in its Gregorian form.
        assertEquals("7 July 2024", header.findViewById<TextView>(R.id.tvEventDate).text.toString())
    }
}
