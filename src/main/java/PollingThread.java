/*
 * Polls in the background, roughly every 30 seconds, and refreshes the view of whatever item is
 * currently selected in the tree. A selected adapter makes HBAnyware refresh its current adapter
 * tab. A selected SCSI target is reloaded through the target screen. The loop ends once stopThread
 * sets the flag, which is checked at the top of the loop and before each sleep.
 */
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class PollingThread extends Thread
{
    public HBAnyware hBAnyware;
    public JTree tree;
    public DefaultTreeModel treeModel;
    public HbaGeneralTemplate hbaGeneralScreen;
    public HbaDetailsTemplate hbaDetailsScreen;
    public HbaStatisticsTemplate hbaStatisticsScreen;
    public HbaFirmwareMaintTemplate hbaFirmwareMaintScreen;
    public HbaPersistentBindingTemplate hbaPersistentBindingScreen;
    public TargetTemplate targetScreen;
    /**
     * The flag is volatile so that a write from another thread is seen by the loop.
     */
    public volatile boolean stopIt;

    PollingThread(HBAnyware hBAnyware, HbaGeneralTemplate hbaGeneralScreen, HbaDetailsTemplate hbaDetailsScreen,
                  HbaStatisticsTemplate hbaStatisticsScreen, HbaFirmwareMaintTemplate hbaFirmwareMaintScreen,
                  HbaPersistentBindingTemplate hbaPersistentBindingScreen, TargetTemplate targetScreen)
    {
        this.hBAnyware = hBAnyware;
        this.hbaGeneralScreen = hbaGeneralScreen;
        this.hbaDetailsScreen = hbaDetailsScreen;
        this.hbaStatisticsScreen = hbaStatisticsScreen;
        this.hbaFirmwareMaintScreen = hbaFirmwareMaintScreen;
        this.hbaPersistentBindingScreen = hbaPersistentBindingScreen;
        this.targetScreen = targetScreen;
        this.tree = this.hBAnyware.getTree();
        this.treeModel = (DefaultTreeModel)this.tree.getModel();
        stopIt = false;
    }

    public void run()
    {
        Object lastSelectedItem;

        while (!stopIt)
        {
            // While testing, an extra 30-second sleep runs before the poll, so each pass takes
            // about 60 seconds.
            if (hBAnyware.isTesting())
            {
                this.yield();
                try
                {
                    // An interrupt only cuts the sleep short; the exception is ignored and the
                    // loop re-checks stopIt.
                    sleep(30000);
                }
                catch (InterruptedException ie)
                {
                }
            }

            lastSelectedItem = hBAnyware.getCurrentlySelectedTarget();

            if (lastSelectedItem != null)
            {
                if (lastSelectedItem.getClass() == HbaInfo.class)
                    if (((HbaInfo)lastSelectedItem).isSelected())
                        hBAnyware.refreshCurrentHbaTab();

                if (lastSelectedItem.getClass() == ScsiTargetInfo.class)
                    if (((ScsiTargetInfo)lastSelectedItem).isSelected())
                        targetScreen.getTargetInfo((ScsiTargetInfo)lastSelectedItem, true);

                if (stopIt)
                    return;

                this.yield();
                try
                {
                    sleep(30000);
                }
                catch (InterruptedException ie)
                {
                }
                // The continue skips the sleep at the bottom, so a pass with a selection sleeps
                // only once.
                continue;
            }

            if (stopIt)
                return;

            this.yield();
            try
            {
                sleep(30000);
            }
            catch (InterruptedException ie)
            {
            }
        }
    }

    public void stopThread()
    {
        stopIt = true;
    }
}
