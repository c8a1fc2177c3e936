/*
 * Loads a test configuration from an XML file on external storage into the nested StubConfig
 * object held in theConfig. parseConfigFile opens the file and positions a pull parser on the root
 * tag, then process walks the children of stubConfig and passes each known section to a handler.
 * Every handler consumes its element through its own end tag, using readElement for leaf values
 * and skip for unknown subtrees. Results land in theConfig, except the currentGroupName values,
 * which go into static maps on MSDCAppManagerImpl keyed by update time. Calling parseConfigFile
 * again adds to the same maps and overwrites the scalar fields.
 */
package com.qualcomm.msdc;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {

    private static final String TAG = "MSDC_API_STUB";
    /**
     * Built once per instance, when the field initializer runs, from the external storage root at
     * that moment.
     */
    String configLocation = Environment.getExternalStorageDirectory().getPath()+ "/msdc_api/stub_config.xml";
    // We don't use namespaces
    private final String configNamespace = null;
    /**
     * Accumulates everything parsed; the handlers write into it directly, so every parse on this
     * instance shares it.
     */
    public StubConfig theConfig = new StubConfig();
    
    public void parseConfigFile() throws XmlPullParserException, IOException {
        Log.i(TAG,"parseConfigFile  ");
        // Opened before the try, so a missing file throws FileNotFoundException, an IOException,
        // straight to the caller with nothing to close.
        InputStream configStream = new FileInputStream(configLocation);
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns the tag text as written, and the
            // require calls can pass a null namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(configStream, null);
            // Moves past the prolog and whitespace to the root start tag, which process then
            // requires to be named stubConfig.
            parser.nextTag();
            process(parser);
        } finally {
            Log.i(TAG,"file closed ");
            // Runs whether parsing returned or threw, so the stream is closed on every path once
            // it has been opened.
            configStream.close();
        }
    }
   
    private void process(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, configNamespace, "stubConfig");
        // The loop ends at the first END_TAG reached at this level, so each branch must leave the
        // parser on the end tag of the child it handled; a handler that stopped early would let a
        // nested end tag end this loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.i(TAG,"CONFIG: name is "+name);
            // Starts by looking for the first config section tag
            if (name.equals("mpd_update_interval")) {
                // Integer.valueOf throws NumberFormatException on non-numeric text and on an empty
                // element, for which readString returns an empty string.
                theConfig.mpdUpdateInterval = Integer.valueOf(readElement(parser, "mpd_update_interval"));
                Log.d(TAG,"mpd_update_interval value is "+theConfig.mpdUpdateInterval);
                // Service started interval from start time
            } else if (name.equals("service_started_interval")) {
                theConfig.serviceStartedInterval = Integer.valueOf(readElement(parser, "service_started_interval"));
                Log.d(TAG,"service_started_interval value is "+theConfig.serviceStartedInterval);
            } else if (name.equals("streamingUpdate")) {
                processStreamingUpdate(parser);
            } else if (name.equals("fileDeliveryUpdate")) {
                processFileDeliveryUpdate(parser);
            } else if (name.equals("fileAvailable")) {
                processFileAvailable(parser);
            } else if (name.equals("mobilityNotifications")) {
                processMobilityNotifications(parser);
            } else {
                // Unknown sections are consumed whole, nested content included, so later siblings
                // are still reached.
                skip(parser);
            }
        }
    }
    
    /**
     * Reads one fileAvailable block and records its file list and interval under the block's
     * service_id. A dollar sign in file_location is a placeholder that is expanded once per index
     * from start_index_number to end_index_number inclusive; without one, the location is stored
     * as the only entry.
     */
    private void processFileAvailable(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Each value stays null or 0 when its child element is missing.
        String fileLocation = null, serviceId=null;
        int startIndexNumber = 0;
        int endIndexNumber = 0;
        int interval = 0;
        parser.require(XmlPullParser.START_TAG, configNamespace, "fileAvailable");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.d(TAG,"CONFIG: name is "+name);
            // Starts by looking for the file_location tag
            if (name.equals("file_location")) {
                fileLocation = readElement(parser, "file_location");
                Log.d(TAG,"file_location value is "+fileLocation);
            } else if (name.equals("service_id")) {
                serviceId = readElement(parser, "service_id");
                Log.d(TAG,"ServiceId value is "+serviceId);
            } else if (name.equals("start_index_number")) {
                startIndexNumber = Integer.valueOf(readElement(parser, "start_index_number"));
                Log.d(TAG,"start_index_number value is "+startIndexNumber);
            } else if (name.equals("end_index_number")) {
                endIndexNumber = Integer.valueOf(readElement(parser, "end_index_number"));
                Log.d(TAG,"end_index_number value is "+endIndexNumber);
            } else if (name.equals("fileAvailable_interval")) {
                interval = Integer.valueOf(readElement(parser, "fileAvailable_interval"));
                Log.d(TAG,"fileAvailable_interval value is "+interval);
            } else {
                skip(parser);
            }
        }
        // Confirms the loop stopped on this block's own end tag, which process needs in order to
        // continue with the next section.
        parser.require(XmlPullParser.END_TAG, configNamespace, "fileAvailable");
        
        // A file_location child is required here; without it fileLocation is still null and
        // indexOf throws NullPointerException.
        int dollarIndex = fileLocation.indexOf('$');
        List<String> fileLocations = new ArrayList<String>();
        
        // Example: clip$.ts with indices 1 to 3 yields clip1.ts, clip2.ts and clip3.ts; an end
        // index below the start index leaves the list empty, and with both indices absent it holds
        // one entry with 0 in place of the dollar sign.
        if (dollarIndex != -1) {
        // replace "$" by number
        for (int i = startIndexNumber; i <= endIndexNumber; i++) {
            // replace substitutes every dollar sign, so a location with two of them gets the index
            // in both places.
            String actualFileLocation = fileLocation.replace("$",Integer.toString(i));
            fileLocations.add(actualFileLocation);
            Log.d(TAG,"FileLocation = " +actualFileLocation);
         }
        } else {
            fileLocations.add(fileLocation);
        }
        
        // Keyed by service_id, so a later fileAvailable block with the same id replaces both
        // entries; a missing service_id files them under the null key, which HashMap allows.
        theConfig.fdFileAvailableInterval.put(serviceId, interval);
        theConfig.fdFileAvailable.put(serviceId, fileLocations);
    }
    
    
    private void processFileDeliveryUpdate(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Parsing is shared with streamingUpdate; the section name passed on selects which maps
        // and which group list are filled.
        processServiceListUpdate(parser, "fileDeliveryUpdate");
    }
    
    private void processStreamingUpdate(XmlPullParser parser) throws XmlPullParserException, IOException {
        processServiceListUpdate(parser, "streamingUpdate");
    }
    
    private void processMobilityNotifications(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.i(TAG,"processMobilityNotifications " +parser);
        // A null parser returns without touching theConfig.
        if (parser == null)
            return;
        
        parser.require(XmlPullParser.START_TAG, configNamespace, "mobilityNotifications");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.d(TAG,"processMobilityNotifications: name is "+name);
            if (name.equals("serviceStalled")) {
                // Both children write into single objects inside theConfig, so a repeated block
                // overwrites the earlier values field by field.
                processServiceStalled(parser);
            } else if (name.equals("outOfCoverage")) {
                processOutOfCoverage(parser);
            } else {
                skip(parser);
            }
        }
    }
    
    
    /**
     * Fills theConfig.serviceStalledNotification; fields whose elements are absent keep their
     * previous values, which are 0 on a fresh config.
     */
    private void processServiceStalled(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.i(TAG,"processServiceStalled " +parser);
        if (parser == null)
            return;
        
        parser.require(XmlPullParser.START_TAG, configNamespace, "serviceStalled");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.d(TAG,"processServiceStalled: name is "+name);
            if (name.equals("numberOfStalledNotifications")) {
                theConfig.serviceStalledNotification.numberOfStalledNotifications = 
                        Integer.valueOf(readElement(parser,"numberOfStalledNotifications"));
                Log.d(TAG,"numberOfStalledNotifications: "+theConfig.serviceStalledNotification.numberOfStalledNotifications );
            } else if (name.equals("serviceStalledInterval")) {
                theConfig.serviceStalledNotification.serviceStalledInterval = 
                        Integer.valueOf(readElement(parser,"serviceStalledInterval"));
                Log.d(TAG,"serviceStalledInterval: "+theConfig.serviceStalledNotification.serviceStalledInterval );
            } else if (name.equals("serviceStalledDuration")) {
                theConfig.serviceStalledNotification.serviceStalledDuration = 
                        Integer.valueOf(readElement(parser,"serviceStalledDuration"));
                Log.d(TAG,"serviceStalledDuration: "+theConfig.serviceStalledNotification.serviceStalledDuration );
            } else {
                skip(parser);
            }
        }
    }
    
    /**
     * Same pattern as processServiceStalled, writing into theConfig.outOfCoverageNotification
     * instead.
     */
    private void processOutOfCoverage(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.i(TAG,"processOutOfCoverage " +parser);
        if (parser == null)
            return;
        
        parser.require(XmlPullParser.START_TAG, configNamespace, "outOfCoverage");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.d(TAG,"processOutOfCoverage: name is "+name);
            if (name.equals("numberOfOutOfCoverageNotifications")) {
                theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications = 
                        Integer.valueOf(readElement(parser,"numberOfOutOfCoverageNotifications"));
                Log.d(TAG,"numberOfOutOfCoverageNotifications: "+theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications );
            } else if (name.equals("outOfCoverageInterval")) {
                theConfig.outOfCoverageNotification.outOfCoverageInterval = 
                        Integer.valueOf(readElement(parser,"outOfCoverageInterval"));
                Log.d(TAG,"outOfCoverageInterval: "+theConfig.outOfCoverageNotification.outOfCoverageInterval );
            } else if (name.equals("outOfCoverageDuration")) {
                theConfig.outOfCoverageNotification.outOfCoverageDuration = 
                        Integer.valueOf(readElement(parser,"outOfCoverageDuration"));
                Log.d(TAG,"outOfCoverageDuration: "+theConfig.outOfCoverageNotification.outOfCoverageDuration );
            } else {
                skip(parser);
            }
        }
    }
    
    /**
     * Parses one streamingUpdate or fileDeliveryUpdate block into a list of services filed under
     * the block's update_time_from_start, which defaults to 0. nodeName is both the tag that must
     * open and close the block and the switch between the streaming and file delivery maps.
     */
    private void processServiceListUpdate(XmlPullParser parser, String nodeName) throws XmlPullParserException, IOException {

        int updateTimeFromStart = 0;
        StubConfig.configService cfgService = null;

        List<StubConfig.configService> cfgServiceList = new ArrayList<StubConfig.configService>();
        parser.require(XmlPullParser.START_TAG, configNamespace, nodeName);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.i(TAG,"CONFIG: processServiceListUpdate: nodeName "+nodeName+  " name is "+name);
            // Order matters: currentGroupName below uses the update time read so far, so a
            // currentGroupName placed before update_time_from_start is filed under 0.
            if (name.equals("update_time_from_start")) {
                updateTimeFromStart = Integer.valueOf(readElement(parser, "update_time_from_start"));
                Log.d(TAG,"update_time_from_start value is "+updateTimeFromStart);
            } else if (name.equals("service")) {
                cfgService = processService(parser,nodeName);
                if (cfgService != null)
                   cfgServiceList.add(cfgService);
            } else if (name.equals("currentGroupName") && nodeName.equals("streamingUpdate")) {
                // Goes into a static map on MSDCAppManagerImpl rather than theConfig, so the value
                // outlives this parser instance, and a later block with the same time replaces it.
                MSDCAppManagerImpl.streamCurrentGroupName.put(updateTimeFromStart, readElement(parser,"currentGroupName"));
                Log.d(TAG,"streamCurrentGroupName : "+MSDCAppManagerImpl.streamCurrentGroupName.get(updateTimeFromStart));
            } else if (name.equals("currentGroupName") && nodeName.equals("fileDeliveryUpdate")) {
                MSDCAppManagerImpl.fdCurrentGroupName.put(updateTimeFromStart, readElement(parser,"currentGroupName"));
                Log.d(TAG,"fdCurrentGroupName : "+MSDCAppManagerImpl.fdCurrentGroupName.get(updateTimeFromStart));
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, configNamespace, nodeName);
        
        // The list is stored under the final update time; another block of the same kind with an
        // equal time replaces the earlier list rather than merging with it.
        if (nodeName.equals("streamingUpdate"))
            theConfig.streamingUpdateMap.put(updateTimeFromStart, cfgServiceList);
        else
            theConfig.fdUpdateMap.put(updateTimeFromStart, cfgServiceList);
    }
    
    private StubConfig.configService processService(XmlPullParser parser, String nodeName) throws XmlPullParserException, IOException {
        // configService is an inner class of StubConfig, so it needs an enclosing StubConfig
        // instance, which theConfig supplies.
        StubConfig.configService cfgService = theConfig.new configService();
       
        parser.require(XmlPullParser.START_TAG, configNamespace, "service");
        List<String> fdgroupNameList = new ArrayList<String>();
        List<String> streamgroupNameList = new ArrayList<String>();
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            Log.i(TAG,"CONFIG: processServiceListUpdate name is "+name);
            if (name.equals("mpd_uri")) {
                cfgService.mpdUri = readElement(parser, "mpd_uri");
                Log.d(TAG,"mpd_uri value is "+cfgService.mpdUri);
            } else if (name.equals("service_id")) {
                cfgService.serviceId = readElement(parser, "service_id");
                Log.d(TAG,"service_id value is "+cfgService.serviceId);
            } else if (name.equals("serviceClassName")) {
                cfgService.serviceClassName = readElement(parser, "serviceClassName");
                Log.d(TAG,"serviceClassName value is "+cfgService.serviceClassName);
            } else if (name.equals("GroupName") && nodeName.equals("streamingUpdate")) {
                String groupname = readElement(parser, "GroupName");
                streamgroupNameList.add(groupname);
                Log.d(TAG,"streamingUpdate GroupName :" +groupname );
            } else if (name.equals("GroupName") && nodeName.equals("fileDeliveryUpdate")) {
                String groupname = readElement(parser, "GroupName");
                fdgroupNameList.add(groupname);
                Log.d(TAG," fileDeliveryUpdate GroupName :" +groupname );
            }
            else {
                skip(parser);
            }
        }
        // Only the list matching the section is assigned; the other list field of the service
        // stays null.
        if (nodeName.equals("fileDeliveryUpdate"))
            cfgService.fdGroupNameList = fdgroupNameList;
        else
            cfgService.streamGroupNameList = streamgroupNameList;
        parser.require(XmlPullParser.END_TAG, configNamespace, "service");
        return cfgService;
    }
    
    // Reads the text value of the named element.
    private String readElement(XmlPullParser parser, String elementName)  throws IOException, XmlPullParserException {
        // Callers must have the parser on this element's start tag; require throws
        // XmlPullParserException otherwise.
        parser.require(XmlPullParser.START_TAG, configNamespace, elementName);
        String value = readString(parser);
        // Leaves the parser on the element's end tag, which is where the callers' loops expect it
        // before calling next.
        parser.require(XmlPullParser.END_TAG, configNamespace, elementName);
        return value;
    }
    
    // Reads the string value within an element
    private String readString(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For an empty element, next() returns END_TAG, so the empty string is returned and the
        // parser already sits on the end tag.
        String value = "";
        // If the element holds a child element instead of text, the value stays empty and the
        // END_TAG require in readElement then throws.
        if (parser.next() == XmlPullParser.TEXT) {
            value = parser.getText();
            // Moves from the text to the element's end tag so readElement's require can match it.
            parser.nextTag();
        }
        return value;
    }
    
    /**
     * Consumes the current element and everything inside it by counting depth, leaving the parser
     * on its matching end tag. Example: for <a><b/></a> starting on a, depth goes from 1 to 2 at
     * b's start, back to 1 at b's end, and to 0 at a's end, where the loop stops.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must start on a start tag, otherwise the depth count would not correspond to any
        // element.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
    
    // Class to hold the config file
    public class StubConfig {
        int mpdUpdateInterval;
        /**
         * Defaults to 1 when the config omits service_started_interval, while mpdUpdateInterval
         * defaults to 0.
         */
        int serviceStartedInterval = 1;
        
        /**
         * One service entry from an update block; processService sets only the group list that
         * matches its section.
         */
        class configService {
            String mpdUri;
            String serviceId;
            String serviceClassName;
            List<String> fdGroupNameList;
            List<String> streamGroupNameList;
        }
        
        /**
         * A single shared instance filled by processServiceStalled; the outOfCoverage object below
         * works the same way.
         */
        public ServiceStalledNotification serviceStalledNotification = new ServiceStalledNotification();
        public class ServiceStalledNotification {
            public int numberOfStalledNotifications;
            public int serviceStalledInterval;
            public int serviceStalledDuration;
        }
        
        public OutOfCoverageNotification outOfCoverageNotification = new OutOfCoverageNotification();
        public class OutOfCoverageNotification {
            public int numberOfOutOfCoverageNotifications;
            public int outOfCoverageInterval;
            public int outOfCoverageDuration;
        }
        
        /**
         * Both update maps are keyed by update_time_from_start, and each value holds the services
         * listed in that block.
         */
        public Map<Integer,  List<configService>> streamingUpdateMap = new HashMap<Integer, List<configService>>();
        public Map<Integer, List<configService>> fdUpdateMap = new HashMap<Integer, List<configService>>();
        /**
         * Keyed by service_id: the expanded file locations here, and the fileAvailable_interval
         * for the same service in the map below.
         */
        public Map<String, List<String>> fdFileAvailable = new  HashMap<String, List<String>>();
        public Map<String, Integer> fdFileAvailableInterval= new  HashMap<String, Integer>();
    }

}
