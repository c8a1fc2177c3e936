/*
 * Carries the service class names for streaming setup; the list starts null.
 */
package com.qualcomm.msdc.object;

import java.util.List;

public class StreamingInitParams {
    public List<String> serviceClassNames;

    public StreamingInitParams() {
        serviceClassNames = null;
    }
}
