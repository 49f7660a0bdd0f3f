/*
 * Shows two cards with the morning and afternoon highest-price hours and the date of the last
 * fetch. Values come in through setCardValues and setGraphDate, which store them and redraw.
 * onViewCreated redraws from the stored values, so data set before the view exists still appears
 * once it is built. While the view is null, each update does nothing. Timestamps are parsed as UTC
 * and shown in Europe/Helsinki time, and tapping a card only plays a scale animation.
 */
package com.minotix.powerderivaapp.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.common.AnimationAppUtils
import com.minotix.powerderivaapp.viewmodels.GraphDataViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

class InfoCardsFragment : Fragment(), View.OnClickListener {

    /**
     * Null until setGraphDate is called; updateDate ignores an empty string.
     */
    private var lastDateFetched: String? = null

    /**
     * Parses the UTC timestamps in the card map; updateCards sets its time zone on each call.
     */
    val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

    val toFormat = SimpleDateFormat("HH:mm")

    val fromFormatFetchedDate = SimpleDateFormat("yyyy-MM-dd")

    val toFormatFetchedDate = SimpleDateFormat("dd.MM.yyyy")

    /**
     * Keyed by GraphDataViewModel constants; the morning hour may hold the "- -" placeholder.
     */
    private var mCardValues: HashMap<String, String>? = null

    /**
     * 3,600,000 ms, added to a start hour to get the end of its one-hour range.
     */
    val HOUR = 60 * 60 * 1000 // In milli-seconds.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the stored values, across configuration changes.
        retainInstance = true

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.fragment_info_cards, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set first, then cards and date are filled from values that may have
        // arrived before the view existed.
        initViews()
        updateCards()
        updateDate()
    }

    private fun initViews() {
        view!!.findViewById<LinearLayout>(R.id.firstCard).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.secondCard).setOnClickListener(this)
    }

    fun setCardValues(cardValues: HashMap<String, String>) {
        mCardValues = cardValues
        updateCards()
    }

    fun setGraphDate(lastTimeFetched: String) {
        lastDateFetched = lastTimeFetched
        updateDate()
    }

    private fun updateDate() {

        // Zones are set before every format, so the output is in Helsinki local time.
        toFormatFetchedDate.timeZone = TimeZone.getTimeZone("Europe/Helsinki")
        fromFormatFetchedDate.timeZone = TimeZone.getTimeZone("UTC")

        if (view != null && lastDateFetched != null) {
            if (lastDateFetched!!.length > 0) {
                val dateTextView: TextView =
                    view!!.findViewById<TextView>(R.id.dateTextViewCards)
                // For example, "2020-03-05" is parsed as UTC midnight and shown as "05.03.2020".
                dateTextView.text = toFormatFetchedDate.format(fromFormatFetchedDate.parse(lastDateFetched))
            }
        }
    }

    private fun updateCards() {
        toFormat.timeZone = TimeZone.getTimeZone("Europe/Helsinki")
        fromFormat.timeZone = TimeZone.getTimeZone("UTC")

        if (view != null && mCardValues != null && !mCardValues!!.isEmpty()) {

            // When the morning hour holds "- -", all four fields keep their previous text.
            if (!mCardValues!![GraphDataViewModel.MORNING_HIGHEST_HOUR].equals("- -")) {

                val dateMorning: Date = fromFormat.parse(mCardValues!![GraphDataViewModel.MORNING_HIGHEST_HOUR])
                val dateAfternoon: Date = fromFormat.parse(mCardValues!![GraphDataViewModel.AFTERNOON_HIGHEST_HOUR])


                // For example, "2020-03-05T06:00:00Z" shows as 08:00 to 09:00 in Helsinki winter
                // time (UTC+2).
                view!!.findViewById<TextView>(R.id.rangeHoursMorningTextView).text = getString(
                    R.string.range_hours, toFormat.format(dateMorning)
                            , toFormat.format(Date(dateMorning.time + HOUR))
                )

                view!!.findViewById<TextView>(R.id.priceMorningTextView).text = getString(
                    R.string.price_senttiakwh, mCardValues!![GraphDataViewModel.MORNING_HIGHEST_PRICE]
                )

                view!!.findViewById<TextView>(R.id.rangeHoursAfternoonTextView).text = getString(
                    R.string.range_hours, toFormat.format(dateAfternoon)
                            , toFormat.format(Date(dateAfternoon.time + HOUR))
                )

                view!!.findViewById<TextView>(R.id.priceAfternoonTextView).text = getString(
                    R.string.price_senttiakwh, mCardValues!![GraphDataViewModel.AFTERNOON_HIGHEST_PRICE]
                )

            }
        }
    }

    override fun onClick(v: View?) {
        // A tap only animates the card and triggers nothing else.
        AnimationAppUtils.animateScaleViewTouch(v)
    }
}
