/*
 * Checks the class-name rules of a streaming update. Unlike the file-delivery rules, these depend
 * on where the class-less entry sits in the service order. configure loads a configuration built
 * from service snippets and re-initializes MSDC. update runs streaming initialization with the
 * given class names and returns the sorted ids of the services left in the model.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.object.StreamingInitParams;
import com.qualcomm.msdc.object.StreamingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingClassFilterTest {

    /**
     * The class-less a comes before b, which has class X.
     */
    private static final String CLASS_LESS_FIRST = service("a", null) + service("b", "X");
    /**
     * b, d and c (classes X, Z and Y) come before the class-less a, and e with class X follows it.
     */
    private static final String CLASSED_FIRST = service("b", "X") + service("d", "Z") + service("c", "Y")
            + service("a", null) + service("e", "X");

    @Test
    public void classNameRulesOfTheStreamingUpdate() throws Exception {
        Events events = configure(CLASS_LESS_FIRST, null);
        // Without client names, a class-less entry first admits every entry after it.
        assertEquals(Arrays.asList("a", "b"), update(events, null));

        // Passing the existing Events reuses it instead of creating and registering a new one.
        configure(CLASSED_FIRST, events);
        // Without client names, an entry with a class first ends the update empty.
        assertEquals(Arrays.asList(), update(events, null));
        // With client names, listed classes are kept, others skipped, and the first class-less
        // entry drops all entries after it.
        assertEquals(Arrays.asList("b", "c"), update(events, Arrays.asList("X", "Y")));
    }

    /**
     * Builds one service element and leaves out serviceClassName when className is null.
     */
    private static String service(String id, String className) {
        return "<service><service_id>" + id + "</service_id>"
                + (className == null ? "" : "<serviceClassName>" + className + "</serviceClassName>") + "</service>";
    }

    /**
     * Loads the configuration, then initializes MSDC on the given Events, or on a newly registered
     * one when events is null, and returns that Events for chaining.
     */
    private static Events configure(String services, Events events) throws Exception {
        Events.start("<streamingUpdate><update_time_from_start>0</update_time_from_start>" + services
                + "</streamingUpdate>");
        return (events == null ? new Events().register() : events).initializeMSDC();
    }

    private static List<String> update(Events events, List<String> classNames) throws Exception {
        StreamingInitParams params = new StreamingInitParams();
        params.serviceClassNames = classNames;
        events.initializeStreaming(params);
        List<String> ids = new ArrayList<String>();
        for (StreamingService service : MSDCAppManager.getInstance().getStreamingModel().getStreamingServiceList().values()) {
            ids.add(service.getServiceInfo().serviceId);
        }
        Collections.sort(ids);
        return ids;
    }
}
