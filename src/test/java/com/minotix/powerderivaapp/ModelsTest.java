/*
 * Checks two pieces of the model layer under Robolectric: the stripNonJava string helper and the
 * Parcelable round trip of PricePerHour and GraphData. The round trip writes a model into a fresh
 * Parcel, rewinds it and rebuilds the object through its CREATOR. A test fails if writeToParcel
 * and the creator disagree on which fields are written or in what order.
 */
package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.models.GraphData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.String_extKt;

/** The identifier helper and the Parcelable models. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void stripNonJavaJoinsPartsAsCamelCase() {
        // The dash and the space both split the text, and each later part is capitalised: foo,
        // bar, baz give fooBarBaz.
        assertEquals("fooBarBaz", String_extKt.stripNonJava("foo-bar baz"));
    }

    @Test
    public void modelsComeBackEqualFromParcel() {
        PricePerHour first = new PricePerHour("2026-12-16T22:00:00Z", 3.1f, 3.89f);
        GraphData data = new GraphData("2026-12-16T12:00:00Z", "2026-12-17",
                Arrays.asList(first, new PricePerHour("2026-12-16T23:00:00Z", 2.85f, 3.58f)));

        GraphData read = roundTrip(data, GraphData.CREATOR);

        assertEquals("2026-12-16T12:00:00Z", read.getUpdated());
        assertEquals("2026-12-17", read.getValidityDate());
        assertEquals(2, read.getData().size());
        // The second entry is compared field by field, so the list order must survive the parcel
        // too.
        assertPrice(data.getData().get(1), read.getData().get(1));
        // PricePerHour is also checked alone, through its own creator rather than nested inside
        // GraphData.
        assertPrice(first, roundTrip(first, PricePerHour.CREATOR));
    }

    private static void assertPrice(PricePerHour expected, PricePerHour actual) {
        assertEquals(expected.getTimestamp(), actual.getTimestamp());
        assertEquals(expected.getPriceNoVat(), actual.getPriceNoVat());
        assertEquals(expected.getPriceWithVat(), actual.getPriceWithVat());
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding to 0, the creator would start reading at the end of the data just
        // written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
