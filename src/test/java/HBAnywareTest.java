/*
 * Tests the main window against the simulated SAN: startup from main, the host, adapter and target
 * screens for a selected tree node, the about box, adding out-of-band hosts, host range discovery
 * and the polling thread. Modal messages are answered with invokeLater plus closeMessage, and
 * discoverHosts is rerun on the event thread whenever the stub's known hosts change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class HBAnywareTest extends GuiTest
{
    @Test
    public void mainShowsTheWindowAfterTheSplash() throws Exception
    {
        // main builds a second main window, which with the fixture's own makes two showing frames;
        // any showing frame that is not HBAnyware, such as a splash still up, fails the test.
        HBAnyware.main(new String[] {"AutoPilot Manager"});
        int windows = 0;
        for (Frame f : Frame.getFrames())
        {
            if (f.isShowing())
            {
                assertTrue(f instanceof HBAnyware);
                windows++;
            }
        }
        assertEquals(2, windows);
        assertNotNull(findNode(hBAnyware.getTree(), "10:00:00:00:C9:22:22:01"));
        // The fixture's host file starts empty, so the out-of-band host oob1 is not in the tree.
        assertNull(findNode(hBAnyware.getTree(), "oob1"));
    }

    @Test
    public void hostScreenCountsAndUnknownServer() throws Exception
    {
        select(hBAnyware.getTree(), "localhost");
        HostTemplate screen = hBAnyware.hostScreen;
        assertEquals("2", screen.adaptersField.getText());
        assertEquals("2", screen.targetsField.getText());
        assertEquals("3.0a12", screen.serverVersionField.getText());
        assertEquals("Host discovered in-band", screen.ipAddressField.getText());
        assertTrue(((Host) hBAnyware.getCurrentlySelectedTarget()).isSelected());

        // The test expects a host whose server does not answer to show Unknown and a status bar
        // message, and the selection to leave localhost.
        select(hBAnyware.getTree(), "remote1");
        assertEquals("Unknown", screen.serverVersionField.getText());
        assertEquals("Host remote1: the Remote Management server does not respond.",
            hBAnyware.getStatusBar().getText());
        assertFalse(((Host) findNode(hBAnyware.getTree(), "localhost").getUserObject()).isSelected());
    }

    @Test
    public void aboutBoxShowsTheVersionOfEachName() throws Exception
    {
        // The product name picks which version the about box shows; the stub keeps one version for
        // each name.
        AboutFrame about = new AboutFrame(false, hBAnyware, rm, "AutoPilot Manager");
        assertTrue(showsText(about.getContentPane(), "1.1a3"));
        onEdt(about.OkButton::doClick);
        assertFalse(about.isShowing());
        assertTrue(showsText(new AboutFrame(false, hBAnyware, rm, "HBA Manager").getContentPane(), "3.0a12"));
    }

    @Test
    public void techSupportWarnsWhenNoBrowserStarts() throws Exception
    {
        AboutFrame about = new AboutFrame(false, hBAnyware, rm, "HBA Manager");
        // The test expects no browser to start under the test display, so a warning appears.
        SwingUtilities.invokeLater(about.TechSupportButton::doClick);
        assertEquals("A suitable web browser cannot be found.", closeMessage());
    }

    /**
     * Types the host, clicks OK later on the event thread and returns the text of the message that
     * answers it.
     */
    String addHost(AddHostDialog dialog, String host) throws Exception
    {
        dialog.hostField.setText(host);
        SwingUtilities.invokeLater(dialog.okButton::doClick);
        return closeMessage();
    }

    @Test
    public void addHostAnswersEachResultAndTheHostAppears() throws Exception
    {
        AddHostDialog dialog = new AddHostDialog(hBAnyware, rm, "HBA Manager");
        assertTrue(addHost(dialog, "oob2").startsWith("Host has been successfully added."));
        assertEquals("", dialog.hostField.getText());
        assertEquals("The host you have specified has already been added.", addHost(dialog, "oob2"));
        // An empty name is neither a listed host nor a dotted address, so the stub reports a bad
        // host.
        assertEquals("Invalid or unknown host specified.", addHost(dialog, ""));
        assertEquals("Host is unreachable or is not a manageable host.", addHost(dialog, "192.0.2.99"));
        assertEquals("Host is unreachable or is not a manageable host.", addHost(dialog, "oob4"));

        onEdt(hBAnyware::discoverHosts);
        assertNotNull(findNode(hBAnyware.getTree(), "oob2"));
        // A fresh stub reloads the host file the first add wrote, and findHost matches addresses
        // as well as names, so adding by address counts as a duplicate.
        assertEquals(AddHostDialog.ADD_HOST_DUPLICATE, new RmStub().RmAddOOBHost("192.0.2.11"));

        // The directory named missing does not exist, so FileWriter throws and the stub reports
        // that it cannot save; the next test's setup resets the property.
        File unwritable = new File(Files.createTempDirectory("rmhosts").toFile(), "missing/hosts");
        System.setProperty("rm.hosts", unwritable.getPath());
        assertEquals("Unable to save the new host to the host file.",
            addHost(new AddHostDialog(hBAnyware, new RmStub(), "HBA Manager"), "oob3"));
    }

    @Test
    public void hostRangeDiscoveryFindsHostsWithServers() throws Exception
    {
        onEdt(() -> hBAnyware.startHostRangeDiscovery("192.0.2.10-192.0.2.40"));
        // Discovery runs in the background and the stub pauses for each range, so it is still in
        // progress here.
        assertTrue(hBAnyware.isDiscoveryInProgress());
        assertTrue(hBAnyware.getStatusBar().getText().startsWith("Discovering hosts"));
        waitFor(() -> !hBAnyware.isDiscoveryInProgress());
        // Only the stub's known hosts changed; discoverHosts rebuilds the tree from them.
        onEdt(hBAnyware::discoverHosts);
        assertNotNull(findNode(hBAnyware.getTree(), "oob2"));
        assertNotNull(findNode(hBAnyware.getTree(), "10:00:00:00:C9:55:55:01"));
        assertNull(findNode(hBAnyware.getTree(), "oob1"));
        // The stub adds only hosts whose address lies in the range and whose server is up; oob1
        // and oob4 are expected to fail one of these.
        assertNull(findNode(hBAnyware.getTree(), "oob4"));

        // An end before the start, and an address of three octets, are both rejected with a
        // message and start no discovery.
        SwingUtilities.invokeLater(() -> hBAnyware.startHostRangeDiscovery("192.0.2.40-192.0.2.10"));
        assertTrue(closeMessage().endsWith("is not a valid host range."));
        SwingUtilities.invokeLater(() -> hBAnyware.startHostRangeDiscovery("192.0.2"));
        assertTrue(closeMessage().endsWith("is not a valid host range."));
        assertFalse(hBAnyware.isDiscoveryInProgress());
    }

    @Test
    public void adapterAndTargetScreensShowTheSelectedNode() throws Exception
    {
        // oob1 must be made known and the tree rebuilt before its adapter and target nodes exist.
        rm.RmAddOOBHost("oob1");
        onEdt(hBAnyware::discoverHosts);
        select(hBAnyware.getTree(), "10:00:00:00:C9:33:33:02");
        assertEquals("oob1", hBAnyware.hbaGeneralScreen.hostNameField.getText());
        assertEquals("1.81a1", hBAnyware.hbaGeneralScreen.firmwareField.getText());
        assertEquals("Not responding", hBAnyware.hbaGeneralScreen.stateField.getText());

        select(hBAnyware.getTree(), "50:06:01:60:10:00:00:04");
        assertEquals("16", hBAnyware.targetScreen.lunCountField.getText());
        assertEquals("10:00:00:00:C9:33:33:01", hBAnyware.targetScreen.adapterWwnField.getText());
        assertTrue(((ScsiTargetInfo) hBAnyware.getCurrentlySelectedTarget()).isSelected());
    }

    @Test
    public void pollingRefreshesTheAdapterScreen() throws Exception
    {
        select(hBAnyware.getTree(), "10:00:00:00:C9:11:11:02");
        assertEquals("1.91a5", hBAnyware.hbaGeneralScreen.firmwareField.getText());

        File firmware = Files.createTempFile("fw", ".bin").toFile();
        Files.write(firmware.toPath(), new byte[] {1, 2, 3});
        ArrayList portWWNs = new ArrayList();
        portWWNs.add(new Wwn("10:00:00:00:C9:11:11:02"));
        int jobID = rm.RmBOECreateBatchJob(1, firmware.getPath(), "", portWWNs);
        rm.RmBOEExecuteBatchJob(jobID);
        BatchEvent event = new BatchEvent();
        // Each call takes one event off the queue, so this drains the job until its end event,
        // 100; by then the stub has set the adapter's firmware to the file's name.
        waitFor(() -> rm.RmGetNextBatchEvent(jobID, event) == 0 && event.getEventID() == 100);

        // A separate polling thread given only the adapter and target screens; the test expects it
        // to show the new firmware without a new selection.
        PollingThread polling = new PollingThread(hBAnyware, hBAnyware.hbaGeneralScreen, null, null, null, null,
            hBAnyware.targetScreen);
        polling.start();
        waitFor(() -> firmware.getName().equals(hBAnyware.hbaGeneralScreen.firmwareField.getText()));
        polling.stopThread();
    }
}
