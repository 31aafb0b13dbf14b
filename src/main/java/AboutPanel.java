import javax.swing.JPanel;

/**
 * Blank placeholder for the About box's art.
 */
class AboutPanel
	extends JPanel {
}
