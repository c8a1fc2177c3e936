/*
 * Checks how the class-name list in FileDeliveryInitParams filters the services of a file-delivery
 * update. Each call re-initializes file delivery with new params and reads back the service ids
 * from the model. The same loaded configuration is reused, so the three results differ only by the
 * filter.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.object.FDService;
import com.qualcomm.msdc.object.FileDeliveryInitParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDeliveryClassFilterTest {

    @Test
    public void classNameRulesOfTheFileDeliveryUpdate() throws Exception {
        // Three services: x with class X, n with no class, and y with class Y. Y is never listed
        // below, so y never appears in a result.
        Events.start("<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>x</service_id><serviceClassName>X</serviceClassName></service>"
                + "<service><service_id>n</service_id></service>"
                + "<service><service_id>y</service_id><serviceClassName>Y</serviceClassName></service>"
                + "</fileDeliveryUpdate>");
        Events events = new Events().register().initializeMSDC();

        // No names: only class-less entries. Names: only the listed classes. An empty list: the
        // class-less entries, as no class can match it.
        assertEquals(Arrays.asList("n"), update(events, null));
        assertEquals(Arrays.asList("x"), update(events, Arrays.asList("X")));
        assertEquals(Arrays.asList("n"), update(events, new ArrayList<String>()));
    }

    /**
     * Builds params with the given class names, re-runs file-delivery initialization through
     * Events and returns the model's service ids sorted, so the assertions don't depend on map
     * order.
     */
    private static List<String> update(Events events, List<String> classNames) throws Exception {
        FileDeliveryInitParams params = new FileDeliveryInitParams();
        params.serviceClassNames = classNames;
        events.initializeFileDelivery(params);
        List<String> ids = new ArrayList<String>();
        for (FDService service : MSDCAppManager.getInstance().getFileDeliveryModel().getFileDeliveryServiceList().values()) {
            ids.add(service.getServiceInfo().serviceId);
        }
        Collections.sort(ids);
        return ids;
    }
}
