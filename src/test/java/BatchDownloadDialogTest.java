/*
 * Runs batch jobs through the dialog against the simulated SAN: each test opens the dialog from a
 * main-window menu command, fills the file or parameter fields, selects tree nodes and starts the
 * job, then checks per-node batch statuses, the logged event IDs, the progress bar and the log
 * table. The IDs are those the stub queues, so each list traces the job step by step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class BatchDownloadDialogTest extends GuiTest
{
    /**
     * oob1 is registered before the menu command so the dialog's tree includes it; actionPerformed
     * returns nothing, so the showing dialog is then looked up among all windows.
     */
    BatchDownloadDialog openDialog(String menuItem) throws Exception
    {
        rm.RmAddOOBHost("oob1");
        onEdt(() -> hBAnyware.actionPerformed(new ActionEvent(hBAnyware, ActionEvent.ACTION_PERFORMED, menuItem)));
        for (Window w : Window.getWindows())
        {
            if (w instanceof BatchDownloadDialog && w.isShowing())
                return (BatchDownloadDialog) w;
        }
        throw new AssertionError("no batch dialog");
    }

    void runJob(BatchDownloadDialog dialog, String... chosen) throws Exception
    {
        select(dialog.getTree(), chosen);
        onEdt(dialog.startButton::doClick);
        // The job runs on another thread, so this polls until the dialog reports completion; the
        // start button must then be enabled again.
        waitFor(() -> dialog.resultLabel.getText().startsWith("Batch job complete"));
        assertTrue(dialog.startButton.isEnabled());
    }

    int opStatus(BatchDownloadDialog dialog, String name)
    {
        Object o = findNode(dialog.getTree(), name).getUserObject();
        return (o instanceof Host) ? ((Host) o).getOpStatus() : ((Hba) o).getOpStatus();
    }

    ArrayList<Integer> loggedEvents(BatchDownloadDialog dialog)
    {
        ArrayList<Integer> events = new ArrayList<Integer>();
        for (Object e : dialog.batchLogEventList)
            events.add(((BatchLogEvent) e).getEventID());
        return events;
    }

    @Test
    public void firmwareDownloadToAnOnlineAndAnOfflineAdapter() throws Exception
    {
        BatchDownloadDialog dialog = openDialog("Batch Firmware Download...");
        File firmware = Files.createTempFile("fw", ".bin").toFile();
        Files.write(firmware.toPath(), new byte[] {1, 2, 3});
        dialog.fileField.setText(firmware.getPath());
        runJob(dialog, "oob1");

        assertEquals(Hba.BATCH_STATUS_SUCCESS, opStatus(dialog, "10:00:00:00:C9:33:33:01"));
        assertEquals(Hba.BATCH_STATUS_FAIL, opStatus(dialog, "10:00:00:00:C9:33:33:02"));
        // One failed adapter is expected to mark oob1 failed as well, while localhost, not chosen,
        // stays idle.
        assertEquals(Host.BATCH_STATUS_FAIL, opStatus(dialog, "oob1"));
        assertEquals(Host.BATCH_STATUS_IDLE, opStatus(dialog, "localhost"));
        assertEquals(100, dialog.getDownloadProgressBar().getValue());
        // In the order the stub queues them: 101 at job creation, 105 and 106 before and after
        // checking the file for oob1, then 102 and 103 for the adapter that takes the firmware and
        // 102 and 104 for the one that fails, and 100 at the end.
        assertEquals("[101, 105, 106, 102, 103, 102, 104, 100]", loggedEvents(dialog).toString());
        assertEquals("Batch job complete: 1 adapter(s) succeeded, 1 failed.", dialog.resultLabel.getText());
        assertEquals("Firmware download successful", dialog.logTableModel.getValueAt(4, 4).toString());
    }

    @Test
    public void missingFirmwareFileFailsTheHostsChosenAdapters() throws Exception
    {
        BatchDownloadDialog dialog = openDialog("Batch Firmware Download...");
        dialog.fileField.setText(new File("target", "no-such-firmware.bin").getPath());
        runJob(dialog, "10:00:00:00:C9:11:11:01");

        // The stub checks the file once per host before any adapter, so a missing file gives 107
        // right after 105 and no adapter events follow.
        assertEquals("[101, 105, 107, 100]", loggedEvents(dialog).toString());
        assertEquals(Host.BATCH_STATUS_FILE_XFER_FAIL, opStatus(dialog, "localhost"));
        assertEquals(Hba.BATCH_STATUS_FAIL, opStatus(dialog, "10:00:00:00:C9:11:11:01"));
        assertEquals(0, opStatus(dialog, "10:00:00:00:C9:11:11:02"));
        assertEquals(50, dialog.getDownloadProgressBar().getValue());
    }

    @Test
    public void driverParameterRejectedNotRespondingAndChanged() throws Exception
    {
        BatchDownloadDialog dialog = openDialog("Batch Driver Parameter...");
        dialog.paramNameField.setText("lun-queue-depth");
        dialog.paramValueField.setText("deep");
        runJob(dialog, "oob1");
        // Driver parameter jobs skip the file check: 108 starts each adapter, then 109 for the
        // non-numeric value on the responding adapter and 111 for the one that does not respond.
        assertEquals("[101, 108, 109, 108, 111, 100]", loggedEvents(dialog).toString());
        assertEquals(Host.BATCH_STATUS_FAIL, opStatus(dialog, "oob1"));
        assertEquals("lun-queue-depth", dialog.logTableModel.getValueAt(2, 3));

        // Clearing the list leaves only the second job's events to compare.
        dialog.batchLogEventList.clear();
        dialog.paramValueField.setText("32");
        runJob(dialog, "10:00:00:00:C9:11:11:01");
        assertEquals("[101, 108, 110, 100]", loggedEvents(dialog).toString());
        assertEquals(Hba.BATCH_STATUS_SUCCESS, opStatus(dialog, "10:00:00:00:C9:11:11:01"));
        assertEquals(Host.BATCH_STATUS_SUCCESS, opStatus(dialog, "localhost"));
        // A new job is expected to put oob1, not chosen this time, back to idle.
        assertEquals(Host.BATCH_STATUS_IDLE, opStatus(dialog, "oob1"));
    }

    @Test
    public void nothingStartsWithoutAFileOrAChoice() throws Exception
    {
        BatchDownloadDialog dialog = openDialog("Batch Firmware Download...");
        // invokeLater rather than onEdt: the click shows a modal message, so waiting for the event
        // thread would block until it closed, yet closeMessage must run on this thread to close
        // it.
        SwingUtilities.invokeLater(dialog.startButton::doClick);
        assertEquals("Enter the firmware file.", closeMessage());
        dialog.fileField.setText("fw.bin");
        SwingUtilities.invokeLater(dialog.startButton::doClick);
        assertEquals("Select the hosts or adapters for the batch job.", closeMessage());
        assertTrue(dialog.startButton.isEnabled());
    }
}
