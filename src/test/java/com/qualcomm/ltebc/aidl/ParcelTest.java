/*
 * Checks that the parcelable notification types survive a binder-style round trip, where passOn
 * writes an object into a Parcel and rebuilds it through the type's CREATOR. Passing an object
 * through twice shows that a copy read from a parcel writes itself out completely, so the second
 * copy still answers with the values parsed from the JSON. A notification built without any JSON
 * must cross a parcel as well.
 */
package com.qualcomm.ltebc.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /** Writes the object to a parcel and reads it back through its creator, as a binder call does. */
    private static <T extends Parcelable> T passOn(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, the read would begin after the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read out of it.
        parcel.recycle();
        return copy;
    }

    @Test
    public void whatWasReadFromAParcelIsPassedOnWhole() {
        BroadcastCoverageNotification coverage = new BroadcastCoverageNotification();
        coverage.setJsonString("{\"message\":{\"appInstanceId\":\"app\",\"body\":{\"state\":1,\"msg\":\"in\"}}}");
        // Two round trips in a row: state 1, message "in" and id "app" must still come out after
        // the second one.
        coverage = passOn(passOn(coverage, BroadcastCoverageNotification.CREATOR), BroadcastCoverageNotification.CREATOR);
        assertEquals(1, coverage.getState());
        assertEquals("in", coverage.getNotificationMessage());
        assertEquals("app", coverage.getAppInstanceId());

        StreamingServices services = new StreamingServices();
        services.setJsonString("{\"message\":{\"appInstanceId\":\"app\",\"body\":{\"serviceInfoList\":[{\"serviceClass\":\"c\","
                + "\"serviceLanguage\":\"en\",\"serviceId\":\"a\",\"serviceHandle\":3,\"serviceAvailability\":1,\"serviceName\":[]}]}}}");
        services = passOn(passOn(services, StreamingServices.CREATOR), StreamingServices.CREATOR);
        assertEquals(1, services.getServiceinfoList().size());
        assertEquals(3, services.getServiceinfoList().get(0).serviceHandle);
    }

    @Test
    public void aNotificationWithoutTextCrossesAParcel() {
        // A fresh notification with no JSON set; after the trip, its handle reads as the default
        // 0.
        MpdUpdateNotification notification = passOn(new MpdUpdateNotification(), MpdUpdateNotification.CREATOR);
        assertEquals(0, notification.getServiceHandle());
    }
}
