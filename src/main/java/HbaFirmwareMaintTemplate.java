import javax.swing.JPanel;

/**
 * Adapter screen that this program does not show; PollingThread only stores it.
 */
public class HbaFirmwareMaintTemplate extends JPanel
{
}
