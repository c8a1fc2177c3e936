/*
 * Exercises ConfigParser against small stub configurations written to temporary files. Each test
 * builds one XML document, points the parser's configLocation at it, calls parseConfigFile and
 * inspects theConfig. Together the tests pin down how sections map into StubConfig, how services
 * are keyed by their update time and how $ placeholders in file names expand. They also cover
 * which defaults hold when elements are missing, and show that a bad number or a missing file
 * surfaces as an exception from parseConfigFile.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps the body in an XML declaration and a stubConfig root, writes it to a fresh temporary
     * file and sets configLocation directly, so no external storage is involved.
     */
    private ConfigParser parser(String body) throws Exception {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\"?><stubConfig>" + body + "</stubConfig>");
        }
        ConfigParser parser = new ConfigParser();
        parser.configLocation = file.getPath();
        return parser;
    }

    @Test
    public void everySectionIsRead() throws Exception {
        ConfigParser parser = parser("<mpd_update_interval>4</mpd_update_interval>"
                + "<service_started_interval>2</service_started_interval>"
                + "<unknown><service><service_id>skipped</service_id></service></unknown>"
                + "<streamingUpdate><update_time_from_start>7</update_time_from_start>"
                + "<currentGroupName>Camp</currentGroupName>"
                + "<service><service_id>s</service_id><mpd_uri>u</mpd_uri><serviceClassName>C</serviceClassName>"
                + "<GroupName>G1</GroupName><GroupName>G2</GroupName></service></streamingUpdate>"
                + "<fileDeliveryUpdate><update_time_from_start>8</update_time_from_start>"
                + "<currentGroupName>FdCamp</currentGroupName>"
                + "<service><service_id>f</service_id><GroupName>G3</GroupName></service></fileDeliveryUpdate>"
                + "<mobilityNotifications><serviceStalled><numberOfStalledNotifications>3</numberOfStalledNotifications>"
                + "<serviceStalledInterval>10</serviceStalledInterval><serviceStalledDuration>5</serviceStalledDuration>"
                + "</serviceStalled><outOfCoverage><numberOfOutOfCoverageNotifications>2</numberOfOutOfCoverageNotifications>"
                + "<outOfCoverageInterval>6</outOfCoverageInterval><outOfCoverageDuration>1</outOfCoverageDuration>"
                + "</outOfCoverage></mobilityNotifications>");
        parser.parseConfigFile();
        ConfigParser.StubConfig config = parser.theConfig;

        assertEquals(4, config.mpdUpdateInterval);
        assertEquals(2, config.serviceStartedInterval);
        // Services are keyed by update_time_from_start, here 7 for streaming and 8 for file
        // delivery, and each key holds a list of services.
        ConfigParser.StubConfig.configService streaming = config.streamingUpdateMap.get(7).get(0);
        assertEquals("s", streaming.serviceId);
        assertEquals("u", streaming.mpdUri);
        assertEquals("C", streaming.serviceClassName);
        // Group names go to the list for the section's kind: a streaming service fills
        // streamGroupNameList and leaves fdGroupNameList null, and a file delivery service does
        // the reverse.
        assertEquals(Arrays.asList("G1", "G2"), streaming.streamGroupNameList);
        assertNull(streaming.fdGroupNameList);
        // currentGroupName is kept not in the config but in static maps on MSDCAppManagerImpl,
        // keyed by the same update time.
        assertEquals("Camp", MSDCAppManagerImpl.streamCurrentGroupName.get(7));
        ConfigParser.StubConfig.configService fd = config.fdUpdateMap.get(8).get(0);
        assertEquals(Arrays.asList("G3"), fd.fdGroupNameList);
        // serviceClassName stays null when the service element has none.
        assertNull(fd.serviceClassName);
        assertEquals("FdCamp", MSDCAppManagerImpl.fdCurrentGroupName.get(8));
        // Only one streaming key exists, so the service inside the unknown element was not taken
        // in as a streaming service.
        assertEquals(1, config.streamingUpdateMap.size());
        assertEquals(3, config.serviceStalledNotification.numberOfStalledNotifications);
        assertEquals(10, config.serviceStalledNotification.serviceStalledInterval);
        assertEquals(5, config.serviceStalledNotification.serviceStalledDuration);
        assertEquals(2, config.outOfCoverageNotification.numberOfOutOfCoverageNotifications);
        assertEquals(6, config.outOfCoverageNotification.outOfCoverageInterval);
        assertEquals(1, config.outOfCoverageNotification.outOfCoverageDuration);
    }

    @Test
    public void dollarRangesExpandAndALaterBlockReplacesTheService() throws Exception {
        // Service a has file_location f$.txt with indices 2 to 4, which expands to f2.txt, f3.txt
        // and f4.txt; service b appears in two blocks.
        ConfigParser parser = parser(
                "<fileAvailable><service_id>a</service_id><file_location>f$.txt</file_location>"
                + "<start_index_number>2</start_index_number><end_index_number>4</end_index_number>"
                + "<fileAvailable_interval>3</fileAvailable_interval></fileAvailable>"
                + "<fileAvailable><service_id>b</service_id><file_location>one.txt</file_location>"
                + "<start_index_number>1</start_index_number><end_index_number>5</end_index_number></fileAvailable>"
                + "<fileAvailable><service_id>b</service_id><file_location>two.txt</file_location></fileAvailable>");
        parser.parseConfigFile();

        assertEquals(Arrays.asList("f2.txt", "f3.txt", "f4.txt"), parser.theConfig.fdFileAvailable.get("a"));
        assertEquals(Integer.valueOf(3), parser.theConfig.fdFileAvailableInterval.get("a"));
        // The second block for b replaces the first outright: only two.txt is left, and the
        // interval falls back to 0 because that block gives none.
        assertEquals(Arrays.asList("two.txt"), parser.theConfig.fdFileAvailable.get("b"));
        assertEquals(Integer.valueOf(0), parser.theConfig.fdFileAvailableInterval.get("b"));
    }

    @Test
    public void absentElementsKeepTheDefaults() throws Exception {
        ConfigParser parser = parser("<streamingUpdate><service><service_id>s</service_id></service></streamingUpdate>");
        parser.parseConfigFile();
        ConfigParser.StubConfig config = parser.theConfig;

        // Defaults when elements are absent: MPD interval 0, service-started interval 1, and no
        // stalled or out-of-coverage notifications.
        assertEquals(0, config.mpdUpdateInterval);
        assertEquals(1, config.serviceStartedInterval);
        assertEquals(0, config.serviceStalledNotification.numberOfStalledNotifications);
        assertEquals(0, config.outOfCoverageNotification.numberOfOutOfCoverageNotifications);
        // Without update_time_from_start the services are keyed at 0.
        List<ConfigParser.StubConfig.configService> services = config.streamingUpdateMap.get(0);
        assertEquals("s", services.get(0).serviceId);
        // A service without mpd_uri keeps it null, while its streaming group list is empty rather
        // than null.
        assertNull(services.get(0).mpdUri);
        assertTrue(services.get(0).streamGroupNameList.isEmpty());
        // With no fileDeliveryUpdate section, fdUpdateMap is empty, not null.
        assertTrue(config.fdUpdateMap.isEmpty());
    }

    @Test
    public void anEmptyNumberEndsTheParse() throws Exception {
        // An empty service_started_interval sits between a valid interval and a streaming section.
        ConfigParser parser = parser("<mpd_update_interval>2</mpd_update_interval>"
                + "<service_started_interval></service_started_interval>"
                + "<streamingUpdate><service><service_id>s</service_id></service></streamingUpdate>");
        try {
            // The NumberFormatException from the empty text is thrown out of parseConfigFile
            // instead of being replaced by a default.
            parser.parseConfigFile();
            fail("an empty number must not parse");
        } catch (NumberFormatException expected) {
        }
        // Reading stops at the bad element: values before it are set (2), the bad one keeps its
        // default (1), and the streaming section after it is never read, so element order decides
        // what survives.
        assertEquals(2, parser.theConfig.mpdUpdateInterval);
        assertEquals(1, parser.theConfig.serviceStartedInterval);
        assertTrue(parser.theConfig.streamingUpdateMap.isEmpty());
    }

    /**
     * A missing file throws FileNotFoundException out of parseConfigFile instead of yielding
     * defaults.
     */
    @Test(expected = FileNotFoundException.class)
    public void aMissingFileIsReported() throws Exception {
        ConfigParser parser = new ConfigParser();
        parser.configLocation = new File(folder.getRoot(), "absent.xml").getPath();
        parser.parseConfigFile();
    }
}
