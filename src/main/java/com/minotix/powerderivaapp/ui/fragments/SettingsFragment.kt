/*
 * Shows and saves a settings screen's notification and language preferences. onViewCreated reads
 * the stored flags, then initViews fills the notifications switch, four start/end time labels for
 * weekdays and weekends, and the language spinner from SharedPrefsManager, and registers this
 * fragment as their listener. Tapping a time label opens a 24-hour picker, and setTimeInTextView
 * clamps the result against the paired label so a start never passes its end. Switch and times are
 * written only when confirmSetValues runs, which then schedules or cancels alarms through
 * NotificationScheduler. A language choice is instead written and applied at once, and the host
 * activity is restarted.
 */
package com.minotix.powerderivaapp.ui.fragments

import android.app.TimePickerDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.common.AnimationAppUtils
import com.minotix.powerderivaapp.common.Constants
import com.minotix.powerderivaapp.common.LocaleUtils
import com.minotix.powerderivaapp.common.SharedPrefsManager
import com.minotix.powerderivaapp.notifications.NotificationScheduler
import java.util.Calendar
import java.util.Locale

class SettingsFragment : Fragment(), CompoundButton.OnCheckedChangeListener, View.OnTouchListener,
    AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * True when COMPLETED_SETTINGS is absent or false; while true, every confirmSetValues call
     * reschedules or cancels alarms whatever else changed.
     */
    var firstTimeSettings = false
    /**
     * This holds the value read when the view was created, then the last confirmed one. The switch
     * is compared against it on confirm.
     */
    var notificationsEnabled = false
    /**
     * Set by every accepted time pick, even one that was clamped, and never cleared in this class,
     * so after one pick each later confirm also reschedules.
     */
    var rangeHoursChanged = false
    /**
     * Set by onTouch and consumed by onItemSelected, so only a selection that follows a touch on
     * the spinner changes the language.
     */
    var userTouch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater!!.inflate(R.layout.fragment_settings, container, false)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The false default means a device with no stored flag counts as a first visit.
        firstTimeSettings = !SharedPrefsManager.readBoolean(
            context,
            Constants.COMPLETED_SETTINGS,
            false
        )

        // With no stored value, notifications count as on, so the switch starts checked and the
        // overlay hidden.
        notificationsEnabled =
            SharedPrefsManager.readBoolean(
                context,
                Constants.NOTIFICATIONS_ENABLED,
                true
            )

        // initViews dereferences view!!, so it must run here or later, once the inflated view is
        // attached to the fragment.
        initViews()
    }

    private fun initViews() {

        //Notifications
        view!!.findViewById<Switch>(R.id.switchNotifications).isChecked = notificationsEnabled

        // The overlay is set directly, without animation, because the switch listener is not
        // attached yet and onCheckedChanged will not run for this initial value.
        if(notificationsEnabled){
            view!!.findViewById<View>(R.id.whiteOverlay).visibility = View.GONE
        }else{
            view!!.findViewById<View>(R.id.whiteOverlay).visibility = View.VISIBLE
        }

        // Attached only after isChecked was set, so loading the stored value does not trigger the
        // overlay animation.
        view!!.findViewById<Switch>(R.id.switchNotifications).setOnCheckedChangeListener(this)

        // Each label shows its stored "hour" text or the start/end default; onClick later parses
        // this text with Constants.hourMinuteFormat, so stored values must match that format.
        view!!.findViewById<TextView>(R.id.textViewStartWeekend).text =
            SharedPrefsManager.readString(
                context,
                Constants.WEEKEND_START_NOTIFICATIONS,
                Constants.START_DEFAULT_HOUR
            )

        view!!.findViewById<TextView>(R.id.textViewEndWeekend).text =
            SharedPrefsManager.readString(
                context,
                Constants.WEEKEND_END_NOTIFICATIONS,
                Constants.END_DEFAULT_HOUR
            )

        view!!.findViewById<TextView>(R.id.textViewStartWeekday).text =
            SharedPrefsManager.readString(
                context,
                Constants.WEEKDAY_START_NOTIFICATIONS,
                Constants.START_DEFAULT_HOUR
            )

        view!!.findViewById<TextView>(R.id.textViewEndWeekday).text =
            SharedPrefsManager.readString(
                context,
                Constants.WEEKDAY_END_NOTIFICATIONS,
                Constants.END_DEFAULT_HOUR
            )

        // Only these four TextViews use this fragment as click listener, which is what makes the
        // cast in onClick hold.
        view!!.findViewById<TextView>(R.id.textViewStartWeekday).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.textViewEndWeekday).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.textViewStartWeekend).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.textViewEndWeekend).setOnClickListener(this)

        //Language
        val adapterLanguages = ArrayAdapter(
                this.context,
                R.layout.spinner_default,
                LocaleUtils.LANG_AVAILABLE
        )

        // The spinner and onItemSelected index the same LocaleUtils.LANG_AVAILABLE list, so a
        // spinner position maps directly to a language code.
        adapterLanguages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.spinnerLanguage).adapter = adapterLanguages

        // The current locale is preselected before the listeners below are attached, so this call
        // alone does not restart the activity.
        view!!.findViewById<Spinner>(R.id.spinnerLanguage).setSelection(
               LocaleUtils.indexOfActualLocale(context))

        // onTouch only raises userTouch; selection events that arrive without a touch are ignored
        // by onItemSelected.
        view!!.findViewById<Spinner>(R.id.spinnerLanguage).setOnTouchListener(this)
        view!!.findViewById<Spinner>(R.id.spinnerLanguage).onItemSelectedListener = this


    }

    /**
     * Writes the switch state and the four time texts, then calls NotificationScheduler only if
     * this is the first save, the switch moved, or a time was picked: checked starts the data
     * update alarm, unchecked cancels all three alarms.
     */
    fun confirmSetValues(){

        //Rangehours
        SharedPrefsManager.writeBoolean(context, Constants.NOTIFICATIONS_ENABLED,
            view!!.findViewById<Switch>(R.id.switchNotifications).isChecked)
        SharedPrefsManager.writeString(context,
            Constants.WEEKEND_START_NOTIFICATIONS,
            view!!.findViewById<TextView>(R.id.textViewStartWeekend).text.toString())
        SharedPrefsManager.writeString(context,
            Constants.WEEKEND_END_NOTIFICATIONS,
            view!!.findViewById<TextView>(R.id.textViewEndWeekend).text.toString())
        SharedPrefsManager.writeString(context,
            Constants.WEEKDAY_START_NOTIFICATIONS,
            view!!.findViewById<TextView>(R.id.textViewStartWeekday).text.toString())
        SharedPrefsManager.writeString(context,
            Constants.WEEKDAY_END_NOTIFICATIONS,
            view!!.findViewById<TextView>(R.id.textViewEndWeekday).text.toString())

        // Logs the previous baseline, not the value just written.
        Log.d(NotificationScheduler.TAG, "Notifications were " + notificationsEnabled)

        // Alarms are rescheduled only on the first save, when the switch differs from the value
        // loaded at view creation or last confirmed, or after any time pick.
        if(firstTimeSettings || notificationsEnabled != view!!.findViewById<Switch>(R.id.switchNotifications).isChecked || rangeHoursChanged){

            // Switch on: only the data update alarm is set here. Switch off: the update alarm and
            // both the morning and evening notification alarms are cancelled.
            if(view!!.findViewById<Switch>(R.id.switchNotifications).isChecked){
                Log.d(NotificationScheduler.TAG, "Enabling notifications")
                NotificationScheduler.setFirstAlarmToUpdateData()
            }else{
                Log.d(NotificationScheduler.TAG, "Disabling notifications")
                NotificationScheduler.cancelAlarmToUpdateData()
                NotificationScheduler.cancelAlarmForMorningNotifications()
                NotificationScheduler.cancelAlarmForEveningNotifications()
            }
        }
        // The confirmed state becomes the new baseline, so confirming again without touching the
        // switch does not reschedule on its account.
        notificationsEnabled = view!!.findViewById<Switch>(R.id.switchNotifications).isChecked

    }

    /**
     * Fires only for user toggles after initViews: on fades the white overlay out (GONE), off
     * fades it in (VISIBLE), both with the value 300 passed to AnimationAppUtils.
     */
    override fun onCheckedChanged(button: CompoundButton?, isON: Boolean) {
        if(isON){
            AnimationAppUtils.animateViewAlpha(view!!.findViewById<View>(R.id.whiteOverlay), View.GONE, 300)
        }else{
            AnimationAppUtils.animateViewAlpha(view!!.findViewById<View>(R.id.whiteOverlay), View.VISIBLE, 300)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The view parameter shadows the fragment's view property inside this method; parent is used
     * only to tell which spinner fired.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        if (userTouch) {

            // Cleared before handling, so a later selection without a new touch does nothing.
            userTouch = false
            when(parent!!.id){
                R.id.spinnerLanguage -> {

                    // Stored under the literal key "lang_app" rather than a Constants entry.
                    SharedPrefsManager.writeString(
                            context,
                            "lang_app",
                            LocaleUtils.LANG_AVAILABLE[position].code
                    )

                    // The locale is applied first, then the activity is restarted with its own
                    // intent, so the recreated screens load their strings in the new language.
                    LocaleUtils.setLocale(Locale(LocaleUtils.LANG_AVAILABLE[position].code))
                    activity!!.startActivity(activity!!.intent)
                    // Passing 0, 0 suppresses the transition animation, so the restart looks like
                    // an in-place refresh.
                    activity!!.overridePendingTransition(0, 0)
                    activity!!.finish()

                    //Refresh views and data
                }
            }
        }

    }

    /**
     * Returning false leaves the touch unconsumed, so the spinner still opens its dropdown as
     * usual.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        userTouch = true
        return false
    }

    override fun onClick(view: View?) {

        // The cast holds because only the four time TextViews register this listener.
        val hourTextView = view as TextView
        val mcurrentTime = Calendar.getInstance()

        // The label's current text is parsed so the picker opens on the time shown; text not
        // matching hourMinuteFormat makes parse throw.
        mcurrentTime.time = Constants.hourMinuteFormat.parse(hourTextView.text.toString())

        val mTimePicker: TimePickerDialog
        // The final true requests the 24-hour picker; cancelling the dialog never calls onTimeSet,
        // so rangeHoursChanged stays as it was.
        mTimePicker = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {

                setTimeInTextView(hourTextView, selectedHour, selectedMinute)


            }
        }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true)

        mTimePicker.show()
    }

    /**
     * Clamps the picked time against the label it is paired with: a start is capped at its end, an
     * end is raised to its start, and an equal time is allowed on both sides.
     */
    private fun setTimeInTextView(hourTextView: TextView, selectedHour: Int, selectedMinute: Int) {

        when (hourTextView.id) {

            // Example: end 20:30, picked 20:15 is kept, picked 20:45 or 21:10 becomes 20:30,
            // picked 19:50 is kept by the outer else.
            R.id.textViewStartWeekday -> {
                val endWeekdayTime = Calendar.getInstance()
                endWeekdayTime.time =
                    Constants.hourMinuteFormat.parse(view!!.findViewById<TextView>(R.id.textViewEndWeekday).text.toString())

                // Only when the hours tie are minutes compared; a larger hour always falls to the
                // clamp.
                if (selectedHour >= endWeekdayTime.get(Calendar.HOUR_OF_DAY)) {

                    if (selectedHour == endWeekdayTime.get(Calendar.HOUR_OF_DAY) && selectedMinute <= endWeekdayTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        hourTextView.text = getString(
                            R.string.hour,
                            selectedHour,
                            selectedMinute
                        ) // Good hour inserted
                    } else {
                        // Clamped: the start label copies the end time exactly.
                        hourTextView.text = getString(
                            R.string.hour,
                            endWeekdayTime.get(Calendar.HOUR_OF_DAY),
                            endWeekdayTime.get(Calendar.MINUTE)
                        )
                    }
                } else {
                    hourTextView.text = getString(
                        R.string.hour,
                        selectedHour,
                        selectedMinute
                    ) // Good hour inserted
                }
            }

            // Example: start 08:00, picked 07:30 becomes 08:00, picked 08:10 is kept, picked 09:00
            // is kept by the outer else.
            R.id.textViewEndWeekday -> {
                val startWeekdayTime = Calendar.getInstance()
                startWeekdayTime.time =
                    Constants.hourMinuteFormat.parse(view!!.findViewById<TextView>(R.id.textViewStartWeekday).text.toString())

                // The test mirrors the start case: a smaller hour, or the same hour with fewer
                // minutes, is raised to the start time.
                if (selectedHour <= startWeekdayTime.get(Calendar.HOUR_OF_DAY)) {

                    if (selectedHour == startWeekdayTime.get(Calendar.HOUR_OF_DAY) && selectedMinute >= startWeekdayTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        hourTextView.text = getString(
                            R.string.hour,
                            selectedHour,
                            selectedMinute
                        ) // Good hour inserted
                    } else {
                        hourTextView.text = getString(
                            R.string.hour,
                            startWeekdayTime.get(Calendar.HOUR_OF_DAY),
                            startWeekdayTime.get(Calendar.MINUTE)
                        )
                    }
                } else {
                    hourTextView.text = getString(
                        R.string.hour,
                        selectedHour,
                        selectedMinute
                    ) // Good hour inserted
                }
            }

            // Same capping rule as the weekday start, checked against the weekend end label.
            R.id.textViewStartWeekend -> {
                val endWeekendTime = Calendar.getInstance()
                endWeekendTime.time =
                    Constants.hourMinuteFormat.parse(view!!.findViewById<TextView>(R.id.textViewEndWeekend).text.toString())

                if (selectedHour >= endWeekendTime.get(Calendar.HOUR_OF_DAY)) {

                    if (selectedHour == endWeekendTime.get(Calendar.HOUR_OF_DAY) && selectedMinute <= endWeekendTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        hourTextView.text = getString(
                            R.string.hour,
                            selectedHour,
                            selectedMinute
                        ) // Good hour inserted
                    } else {
                        hourTextView.text = getString(
                            R.string.hour,
                            endWeekendTime.get(Calendar.HOUR_OF_DAY),
                            endWeekendTime.get(Calendar.MINUTE)
                        )
                    }
                } else {
                    hourTextView.text = getString(
                        R.string.hour,
                        selectedHour,
                        selectedMinute
                    ) // Good hour inserted
                }
            }

            // Same raising rule as the weekday end, checked against the weekend start label.
            R.id.textViewEndWeekend -> {
                val startWeekendTime = Calendar.getInstance()
                startWeekendTime.time =
                    Constants.hourMinuteFormat.parse(view!!.findViewById<TextView>(R.id.textViewStartWeekend).text.toString())

                if (selectedHour <= startWeekendTime.get(Calendar.HOUR_OF_DAY)) {

                    if (selectedHour == startWeekendTime.get(Calendar.HOUR_OF_DAY) && selectedMinute >= startWeekendTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        hourTextView.text = getString(
                            R.string.hour,
                            selectedHour,
                            selectedMinute
                        ) // Good hour inserted
                    } else {
                        hourTextView.text = getString(
                            R.string.hour,
                            startWeekendTime.get(Calendar.HOUR_OF_DAY),
                            startWeekendTime.get(Calendar.MINUTE)
                        )
                    }
                } else {
                    hourTextView.text = getString(
                        R.string.hour,
                        selectedHour,
                        selectedMinute
                    ) // Good hour inserted
                }
            }
        }

        // Set after either outcome, including a clamped value equal to what was already shown.
        rangeHoursChanged = true
    }


}
