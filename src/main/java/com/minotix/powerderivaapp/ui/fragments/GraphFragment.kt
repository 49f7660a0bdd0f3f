/*
 * Draws one series of hourly prices with VAT as a line chart and shows the date the prices were
 * fetched. Data may arrive before or after the view exists. setGraphData and setGraphDate store
 * their value and try to render. onViewCreated styles the chart and then renders whatever is
 * already stored, so either call order ends with the same display. Each render pass reads the
 * stored list several times: to find the maximum, to build the entries and to make the hour
 * labels. Every pass uses the list index as the x value, so these results line up. The four
 * SimpleDateFormat fields are shared across calls, and their time zones are set just before each
 * use.
 */
package com.minotix.powerderivaapp.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.minotix.powerderivaapp.R
import com.minotix.powerderivaapp.common.MaxPrice
import com.minotix.powerderivaapp.db.entities.PricePerHour
import com.minotix.powerderivaapp.ui.customviews.HighLigthMarkerView
import java.text.SimpleDateFormat
import java.util.TimeZone

class GraphFragment : Fragment() {

  /**
   * Parses the UTC timestamps of the price entries, while toFormat keeps only the local hour used
   * for axis and marker labels.
   */
  val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
  val toFormat = SimpleDateFormat("HH")

  val fromFormatFetchedDate = SimpleDateFormat("yyyy-MM-dd")
  val toFormatFetchedDate = SimpleDateFormat("dd.MM.yyyy")

  private var mGraphDataList: List<PricePerHour>? = null

  private var lastDateFetched: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this instance, and so the stored list and fetch date, across configuration changes,
    // letting onViewCreated redraw the new view without fresh data.
    retainInstance = true
  }

  override fun onCreateView(
    inflater: LayoutInflater?,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater!!.inflate(R.layout.fragment_graph, container, false)

  override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Styling runs before the stored data is drawn, and both need the view that exists from this
    // point on.
    initGraphView()
    setValuesInGraph()
    updateDate()
  }

  fun setGraphData(graphDataList: List<PricePerHour>) {
    mGraphDataList = graphDataList
    setValuesInGraph()
  }

  fun setGraphDate(lastTimeFetched: String) {
    lastDateFetched = lastTimeFetched
    updateDate()
  }

  private fun updateDate() {
    // The fetch date is given in UTC and shown in Finnish local time
    toFormatFetchedDate.timeZone = TimeZone.getTimeZone("Europe/Helsinki")
    fromFormatFetchedDate.timeZone = TimeZone.getTimeZone("UTC")
    // Before the view exists, or while no date is stored, this does nothing; onViewCreated calls
    // it again once the view is ready.
    if (view == null || lastDateFetched == null || lastDateFetched!!.isEmpty()) {
      return
    }
    val textView = view!!.findViewById<TextView>(R.id.dateTextViewGraph)
    // parse(String) reads only the leading yyyy-MM-dd part, so any time text after it is ignored.
    // Midnight UTC of that day falls on the same calendar date in Helsinki, which is ahead of UTC.
    textView.text = toFormatFetchedDate.format(fromFormatFetchedDate.parse(lastDateFetched))
  }

  private fun initGraphView() {
    val description = Description()
    description.text = ""

    view!!.findViewById<LineChart>(R.id.graphView).legend.isEnabled = false
    view!!.findViewById<LineChart>(R.id.graphView).description = description
    view!!.findViewById<LineChart>(R.id.graphView).setScaleEnabled(false)
    view!!.findViewById<LineChart>(R.id.graphView).setTouchEnabled(true)
    view!!.findViewById<LineChart>(R.id.graphView).isDragEnabled = false
    view!!.findViewById<LineChart>(R.id.graphView).setDrawGridBackground(false)
    view!!.findViewById<LineChart>(R.id.graphView).setBackgroundColor(Color.TRANSPARENT)

    val leftAxis = view!!.findViewById<LineChart>(R.id.graphView).axisLeft
    val rightAxis = view!!.findViewById<LineChart>(R.id.graphView).axisRight
    leftAxis.enableGridDashedLine(16f, 10f, 0f)
    leftAxis.setDrawAxisLine(false)
    leftAxis.axisMinimum = 0f
    rightAxis.isEnabled = false

    val xAxis = view!!.findViewById<LineChart>(R.id.graphView).xAxis
    xAxis.setDrawGridLines(false)
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    // Forces exactly 13 evenly spaced labels. With 24 points (x from 0 to 23) they sit 23/12 ≈
    // 1.92 apart, so most fall between indices and are rounded by StringAsAxisValuesFormatter.
    xAxis.setLabelCount(13, true)
  }

  private fun setValuesInGraph() {
    if (view == null || mGraphDataList == null) {
      return
    }
    // An empty list leaves the previously drawn chart untouched.
    if (mGraphDataList!!.isEmpty()) {
      return
    }
    val maxPriceStruct = getMaxValueOfGraph()
    view!!.findViewById<LineChart>(R.id.graphView).data =
        LineData(getGraphDataSet())
    // Equal minimum and maximum visible ranges fix the viewport at 24 x units, one per hour.
    view!!.findViewById<LineChart>(R.id.graphView).setVisibleXRangeMaximum(24f)
    view!!.findViewById<LineChart>(R.id.graphView).setVisibleXRangeMinimum(24f)
    view!!.findViewById<LineChart>(R.id.graphView)
        .xAxis.valueFormatter =
        StringAsAxisValuesFormatter(getFormattedDatesArray())
    view!!.findViewById<LineChart>(R.id.graphView)
        .axisLeft.axisMaximum =
        maxPriceStruct.price + maxPriceStruct.price / 2
    view!!.findViewById<LineChart>(R.id.graphView).setDrawMarkers(true)
    view!!.findViewById<LineChart>(R.id.graphView).marker = HighLigthMarkerView(
        context,
        R.layout.marker_highlight,
        getFormattedDatesArray()
    )
    setLineForMaxPrice(maxPriceStruct)
    view!!.findViewById<LineChart>(R.id.graphView).invalidate()
  }

  private fun setLineForMaxPrice(maxPriceStruct: MaxPrice) {

    // Clears the previous max line so that repeated setGraphData calls do not stack lines.
    view!!.findViewById<LineChart>(R.id.graphView).xAxis.removeAllLimitLines()

    val ll1 =
        LimitLine(maxPriceStruct.index.toFloat(), getString(R.string.graph_max_tag, maxPriceStruct.price))
    ll1.lineWidth = 2f
    ll1.lineColor = ContextCompat.getColor(context, R.color.colorSecondAccentTransparent)
    ll1.textSize = 14f
    ll1.textColor = ContextCompat.getColor(context, R.color.colorDarkGray)
    // A maximum in the first 14 hours gets its label to the right of the line, and a later one to
    // the left, keeping the text inside the chart.
    ll1.labelPosition =
        if (maxPriceStruct.index < 14) LimitLine.LimitLabelPosition.RIGHT_TOP else LimitLine.LimitLabelPosition.LEFT_TOP
    ll1.enableDashedLine(20f, 15f, 0f)
    view!!.findViewById<LineChart>(R.id.graphView).xAxis.addLimitLine(ll1)
  }

  private fun getMaxValueOfGraph(): MaxPrice {
    var maxPrice = 0f
    var maxIndex = 0
    // The search starts at 0f with a strict comparison, so ties keep the earliest hour. If no
    // price is above 0, index 0 with price 0 is returned.
    mGraphDataList!!.forEachIndexed { index, pricePerHour ->
      if (pricePerHour.priceWithVat > maxPrice) {
        maxPrice = pricePerHour.priceWithVat!!
        maxIndex = index
      }
    }

    return MaxPrice(maxIndex, maxPrice)
  }

  private fun getFormattedDatesArray(): Array<String> {
    // Holds one label per entry, at the same index as that entry's x value.
    val timeStampsFormattedArray = Array(mGraphDataList!!.size) { "" }

    // Timestamps are given in UTC and labelled with the Finnish local hour
    toFormat.timeZone = TimeZone.getTimeZone("Europe/Helsinki")
    fromFormat.timeZone = TimeZone.getTimeZone("UTC")

    mGraphDataList!!.forEachIndexed { index, pricePerHour ->
      timeStampsFormattedArray[index] =
          toFormat.format(fromFormat.parse(pricePerHour.timestamp))
    }

    return timeStampsFormattedArray
  }

  private fun getGraphDataSet(): LineDataSet {
    val values = ArrayList<Entry>()

    mGraphDataList!!.forEachIndexed { index, pricePerHour ->
      values.add(
          index,
          Entry(
              index.toFloat(),
              pricePerHour.priceWithVat
          )
      )
    }

    val lineDataSet = LineDataSet(values, "")

    lineDataSet.color = ContextCompat.getColor(context, R.color.colorAccent)
    lineDataSet.setDrawValues(false)
    lineDataSet.lineWidth = 4f
    lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
    lineDataSet.setDrawCircles(false)
    lineDataSet.setDrawHighlightIndicators(false)

    return lineDataSet
  }

  inner class StringAsAxisValuesFormatter(private val mValues: Array<String>) :
      IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase): String {
      // Rounds the axis value to the nearest index, so 1.92 gives the label at index 2. Values at
      // or beyond the array size fall back to the first label.
      return if (value < mValues.size) {
        mValues[Math.round(value)]
      } else {
        mValues[0]
      }
    }

  }
}
