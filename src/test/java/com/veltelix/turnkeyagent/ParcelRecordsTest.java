/*
 * Builds parcels by hand in the layout each record's creator expects. It then either checks the
 * fields that were read, or has the record write itself to a fresh parcel and compares the raw
 * bytes. Robolectric supplies a working Parcel on the JVM, so these tests run without a device.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each record must read its fields in the order it writes them: reading a parcel and writing it again gives the same bytes. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRecordsTest {
    private static <T extends Parcelable> T read(Parcel in, Parcelable.Creator<T> creator) {
        // Writing leaves the position at the end of the data, so without this rewind the creator
        // would read past everything the test wrote.
        in.setDataPosition(0);
        return creator.createFromParcel(in);
    }

    private static <T extends Parcelable> void assertRewritesSameBytes(Parcel in, Parcelable.Creator<T> creator) {
        Parcel out = Parcel.obtain();
        read(in, creator).writeToParcel(out, 0);
        // The whole buffers are compared, so a field read in the wrong order or written back with
        // a different type shifts the bytes and fails.
        assertArrayEquals(in.marshall(), out.marshall());
    }

    @Test
    public void callRecordRebuildsDurationTextFromDuration() {
        Parcel in = Parcel.obtain();
        in.writeString("Ann");
        // This text is written but should not survive: the assertion below expects the text
        // rebuilt from the duration.
        in.writeString("stale");
        in.writeSerializable(new Date(1000));
        in.writeByte((byte) 1);
        in.writeDouble(125);
        CallRecord record = read(in, CallRecord.CREATOR);
        assertEquals("Ann", record.name);
        // 125 seconds gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, with no space before
        // "sec".
        assertEquals("2 min5 sec", record.durationText);
        assertEquals(new Date(1000), record.date);
        assertTrue(record.ended);
    }

    @Test
    public void serializableRecordKeepsFieldOrderAndNullExpiry() {
        Parcel in = Parcel.obtain();
        in.writeSerializable(new UUID(1, 2));
        in.writeString("label");
        in.writeByte((byte) 0);
        in.writeDouble(12.5);
        in.writeInt(3);
        in.writeSerializable(new Date(1000));
        // A null expiry must be written back as null, not dropped, or the two byte arrays differ
        // in length.
        in.writeSerializable(null);
        assertRewritesSameBytes(in, SerializableRecord.CREATOR);
    }

    @Test
    public void listingDraftKeepsFieldOrder() {
        Parcel in = Parcel.obtain();
        in.writeSerializable(new UUID(1, 2));
        in.writeDouble(250000);
        in.writeString("title");
        in.writeString("description");
        in.writeString("address");
        in.writeStringList(Arrays.asList("tag"));
        // A string list goes out as its count followed by each element, so the two photos and
        // their order are part of the compared bytes.
        in.writeStringList(Arrays.asList("photo1", "photo2"));
        assertRewritesSameBytes(in, ListingDraft.CREATOR);
    }

    @Test
    public void mapCameraSettingsKeepsFieldOrder() {
        Parcel in = Parcel.obtain();
        in.writeSerializable(new UUID(1, 2));
        in.writeSerializable(new Date(1000));
        in.writeSerializable(new Date(2000));
        in.writeInt(4);
        in.writeByte((byte) 1);
        assertRewritesSameBytes(in, MapCameraSettings.CREATOR);
    }
}
