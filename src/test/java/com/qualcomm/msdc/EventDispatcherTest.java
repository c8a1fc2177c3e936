/*
 * Drives MSDCControllerEventDispatcher directly, without the manager, and checks how error codes
 * and texts are rewritten before they reach listeners. Some codes are replaced by another code
 * with a fixed text, some keep their code but get a fixed text, and the rest pass through with the
 * caller's text. A null service handle is passed on unchanged.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.controller.MSDCControllerEventDispatcher;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void msdcErrorsKeepTheCallersTextFor10002AndUnmappedCodes() {
        MSDCControllerEventDispatcher dispatcher = new MSDCControllerEventDispatcher();
        Events events = new Events();
        dispatcher.addMSDCEventListener(events);

        // 10001 gets a fixed text, surrounding spaces included, while 10002 and the unmapped 12345
        // keep the caller's message.
        dispatcher.msdcError(10002, "versions differ");
        dispatcher.msdcError(10001, "ignored");
        dispatcher.msdcError(12345, "caller's");
        assertEquals(Arrays.asList("msdcError:10002:versions differ",
                "msdcError:10001: ROOT service is not available ", "msdcError:12345:caller's"), events.list);
    }

    @Test
    public void controllerErrorsAreTranslatedThenGivenTheirText() {
        MSDCControllerEventDispatcher dispatcher = new MSDCControllerEventDispatcher();
        Events events = new Events();
        dispatcher.addFileDeliveryEventListener(events);
        dispatcher.addStreamingEventListener(events);
        dispatcher.addNetworkEventListener(events);

        // File delivery 1004 becomes 15002 and streaming 1008 becomes 30010, each with a fixed
        // text; the network dispatcher passes 1004 on untouched.
        dispatcher.fileDeliveryServiceError(1004, "ignored", 3);
        dispatcher.fileDeliveryServiceError(40001, "caller's", null);
        dispatcher.streamingServiceError(1008, "ignored", 4);
        dispatcher.streamingServiceError(30002, "caller's", 4);
        dispatcher.networkServiceError(1004, "as given");
        assertEquals(Arrays.asList("fdError:15002:File Delivery Service Temporarily Un Available :3",
                "fdError:40001:caller's:null", "streamingError:30010:Streaming Service End of Session :4",
                "streamingError:30002:caller's:4", "networkError:1004:as given"), events.list);
    }
}
