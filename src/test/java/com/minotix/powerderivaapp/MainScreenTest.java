package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.db.AppDataBase;
import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.ui.activities.InfoActivity;
import com.minotix.powerderivaapp.ui.activities.MainActivity;
import com.minotix.powerderivaapp.ui.customviews.HighLigthMarkerView;
import com.minotix.powerderivaapp.ui.fragments.GraphFragment;
import com.minotix.powerderivaapp.ui.fragments.InfoCardsFragment;
import com.minotix.powerderivaapp.viewmodels.GraphDataViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Today's prices, the chart's marker, card touch and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void firstStartFetchesStoresAndShowsTodaysPrices() throws Exception {
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK, 14.56, AFTERNOON_PEAK, 17.32));

        openMainScreen("17.32 c/kWh");

        assertEquals(LocalDate.now(HELSINKI).toString(),
                SharedPrefsManager.readString(app, "last_update_date", ""));
        try (Cursor rows = AppDataBase.getDatabase(app).query("SELECT COUNT(*) FROM prices_per_hour", null)) {
            rows.moveToFirst();
            assertEquals(hoursToday(), rows.getInt(0));
        }
        assertCard(R.id.rangeHoursMorningTextView, R.id.priceMorningTextView, MORNING_PEAK, "14.56 c/kWh");
        assertCard(R.id.rangeHoursAfternoonTextView, R.id.priceAfternoonTextView, AFTERNOON_PEAK, "17.32 c/kWh");
        String today = format(hourToday(0), "dd.MM.yyyy");
        assertEquals(today, text(R.id.dateTextViewCards));
        assertEquals(today, text(R.id.dateTextViewGraph));

        LineChart chart = main.findViewById(R.id.graphView);
        ILineDataSet line = chart.getData().getDataSetByIndex(0);
        assertEquals(hoursToday(), line.getEntryCount());
        assertEquals(17.32f, line.getEntryForIndex(AFTERNOON_PEAK).getY(), 0.001f);
        XAxis xAxis = chart.getXAxis();
        for (int hour = 0; hour < hoursToday(); hour++) {
            assertEquals(format(hourToday(hour), "HH"), xAxis.getValueFormatter().getFormattedValue(hour, xAxis));
        }
        LimitLine maxLine = xAxis.getLimitLines().get(0);
        assertEquals(1, xAxis.getLimitLines().size());
        assertEquals(AFTERNOON_PEAK, maxLine.getLimit(), 0f);
        assertEquals("Max 17.32", maxLine.getLabel());
        assertTrue(maxLine.isDashedLineEnabled());
        // A peak from index 14 on puts the label left of the line.
        assertEquals(LimitLine.LimitLabelPosition.LEFT_TOP, maxLine.getLabelPosition());
        assertEquals(1.5f * 17.32f, chart.getAxisLeft().getAxisMaximum(), 0.001f);
    }

    @Test
    public void pricesStoredTodayAreShownWithoutFetching() throws Exception {
        storeRows(LocalDate.now(HELSINKI).toString(), 9.99);
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK, 14.56, AFTERNOON_PEAK, 17.32));

        openMainScreen("9.99 c/kWh");
        settle();

        assertEquals("9.99 c/kWh", text(R.id.priceAfternoonTextView));
    }

    @Test
    public void failedFetchKeepsStoredPricesAndDate() {
        String yesterday = LocalDate.now(HELSINKI).minusDays(1).toString();
        storeRows(yesterday, 9.99);

        openMainScreen("9.99 c/kWh");
        settle();

        assertEquals("9.99 c/kWh", text(R.id.priceAfternoonTextView));
        assertEquals(yesterday, SharedPrefsManager.readString(app, "last_update_date", ""));
    }

    @Test
    public void afternoonWithoutPositivePricesShowsAnAfternoonHour() throws Exception {
        startBackend(pricesWithPeaks(-0.5, MORNING_PEAK, 14.56, AFTERNOON_PEAK, -0.5));

        openMainScreen("-0.50 c/kWh");

        assertCard(R.id.rangeHoursAfternoonTextView, R.id.priceAfternoonTextView, hoursToday() / 2, "-0.50 c/kWh");
    }

    @Test
    public void recreatedScreenShowsLaterUpdates() throws Exception {
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK, 14.56, AFTERNOON_PEAK, 17.32));
        main = openMainScreen("17.32 c/kWh").recreate().get();

        AppDataBase.getDatabase(app).graphDataModel().removeAllPricesPerHour();
        storeRows(LocalDate.now(HELSINKI).toString(), 9.99);

        LineChart chart = main.findViewById(R.id.graphView);
        waitUntil(() -> "9.99 c/kWh".equals(text(R.id.priceAfternoonTextView))
                && chart.getData().getDataSetByIndex(0).getEntryForIndex(AFTERNOON_PEAK).getY() == 9.99f);
    }

    /** The pages' setters may run while a page has no view yet; the view shows what they got. */
    @Test
    public void valuesGivenBeforeTheViewExistsAreShownWhenItIsCreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        GraphFragment graph = new GraphFragment();
        InfoCardsFragment cards = new InfoCardsFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(graph, "graph").add(cards, "cards").commitNow();
        List<PricePerHour> rows = rows(9.99);
        HashMap<String, String> cardValues = new HashMap<>();
        cardValues.put(GraphDataViewModel.MORNING_HIGHEST_HOUR, rows.get(MORNING_PEAK).getTimestamp());
        cardValues.put(GraphDataViewModel.MORNING_HIGHEST_PRICE, "5.00");
        cardValues.put(GraphDataViewModel.AFTERNOON_HIGHEST_HOUR, rows.get(AFTERNOON_PEAK).getTimestamp());
        cardValues.put(GraphDataViewModel.AFTERNOON_HIGHEST_PRICE, "9.99");
        String today = LocalDate.now(HELSINKI).toString();

        graph.setGraphData(rows);
        graph.setGraphDate(today);
        cards.setCardValues(cardValues);
        cards.setGraphDate(today);
        host.start();

        LineChart chart = graph.getView().findViewById(R.id.graphView);
        assertNotNull(chart.getData());
        assertEquals(format(hourToday(0), "dd.MM.yyyy"), text(graph.getView(), R.id.dateTextViewGraph));
        assertEquals("9.99 c/kWh", text(cards.getView(), R.id.priceAfternoonTextView));
        assertEquals(format(hourToday(0), "dd.MM.yyyy"), text(cards.getView(), R.id.dateTextViewCards));
    }

    @Test
    public void markerShowsPriceHourAndShapeByPosition() throws Exception {
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK, 14.56, AFTERNOON_PEAK, 17.32));
        openMainScreen("17.32 c/kWh");
        HighLigthMarkerView marker = (HighLigthMarkerView) ((LineChart) main.findViewById(R.id.graphView)).getMarker();

        marker.refreshContent(new Entry(AFTERNOON_PEAK, 17.32f), null);
        assertEquals("17.32 c/kWh", ((TextView) marker.findViewById(R.id.textViewPrice)).getText().toString());
        assertEquals(format(hourToday(AFTERNOON_PEAK), "HH") + ":00",
                ((TextView) marker.findViewById(R.id.textViewDescription)).getText().toString());

        int[][] shapes = {{5, R.drawable.marker_left}, {6, R.drawable.marker}, {20, R.drawable.marker},
                {21, R.drawable.marker_right}};
        for (int[] shape : shapes) {
            marker.refreshContent(new Entry(shape[0], 4f), null);
            ImageView image = marker.findViewById(R.id.imageView);
            assertEquals("x = " + shape[0], shape[1], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void touchedCardPlaysScaleAnimation() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.firstCard).performClick();

        assertTrue(main.findViewById(R.id.firstCard).getAnimation() instanceof ScaleAnimation);
    }

    @Test
    public void homeIconOpensInfoScreenWhoseHomeClosesIt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(main).clickMenuItem(android.R.id.home);

        assertEquals(InfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    private ActivityController<MainActivity> openMainScreen(String afternoonPrice) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        LineChart chart = main.findViewById(R.id.graphView);
        // The chart gets its data from the same emission as the cards.
        waitUntil(() -> chart.getData() != null && afternoonPrice.equals(text(R.id.priceAfternoonTextView)));
        return controller;
    }

    private void storeRows(String date, double afternoonPeak) {
        AppDataBase.getDatabase(app).graphDataModel().insertListPricesPerHour(rows(afternoonPeak));
        SharedPrefsManager.writeString(app, "last_update_date", date);
    }

    private static List<PricePerHour> rows(double afternoonPeak) {
        List<PricePerHour> rows = new ArrayList<>();
        double[] prices = pricesWithPeaks(3.0, MORNING_PEAK, 5.0, AFTERNOON_PEAK, afternoonPeak);
        for (int hour = 0; hour < prices.length; hour++) {
            rows.add(new PricePerHour(format(hourToday(hour).withZoneSameInstant(ZoneOffset.UTC),
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"), (float) (prices[hour] / 1.255), (float) prices[hour]));
        }
        return rows;
    }

    private void assertCard(int rangeId, int priceId, int peak, String price) {
        assertEquals(format(hourToday(peak), "HH:mm") + " – " + format(hourToday(peak + 1), "HH:mm"), text(rangeId));
        assertEquals(price, text(priceId));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
