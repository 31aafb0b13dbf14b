/*
 * Shows one adapter's host name, port WWN, fabric, firmware version and state in a two-column
 * form. fillOutForm asks rmapi to refill the given HbaInfo, writes any error to the main window's
 * status bar, and then shows whatever values the object holds.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HbaGeneralTemplate extends JPanel
{
	JLabel hostNameField = new JLabel("");
	JLabel portWwnField = new JLabel("");
	JLabel fabricField = new JLabel("");
	JLabel firmwareField = new JLabel("");
	JLabel stateField = new JLabel("");

	private RmStub rmapi;
	private HBAnyware hBAnyware;

	public HbaGeneralTemplate(HBAnyware h, RmStub rmapi)
	{
		this.rmapi = rmapi;
		this.hBAnyware = h;
		layOutForm(this, new String[] {"Host Name:", "Port WWN:", "Fabric Name:", "Firmware Version:", "State:"},
			new JLabel[] {hostNameField, portWwnField, fabricField, firmwareField, stateField});
	}

	/**
	 * Lays out the labels and their value fields in two columns, as HostTemplate does.
	 */
	static void layOutForm(JPanel form, String[] labels, JLabel[] fields)
	{
		JPanel formPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 100;
		for (int i = 0; i < labels.length; i++)
		{
			// Only the last row gets a 300-pixel bottom inset, which pushes the rows toward the
			// top of the form.
			gbc.insets = new Insets(10, 20, (i == labels.length - 1) ? 300 : 0, 10);
			gbc.gridx = 0;
			gbc.gridy = i;
			// The label column takes 20 parts of any spare width and the value column takes 80.
			gbc.weightx = 20;
			formPanel.add(new JLabel(labels[i]), gbc);
			gbc.gridx = 1;
			gbc.weightx = 80;
			formPanel.add(fields[i], gbc);
		}
		form.setLayout(new BorderLayout());
		form.add(new JScrollPane(formPanel), BorderLayout.CENTER);
	}

	/**
	 * Reads the adapter's attributes afresh into hba and shows them.
	 */
	public void fillOutForm(HbaInfo hba)
	{
		int status = rmapi.RmGetHbaAttributes(hba.getPortWWN(), hba);
		// On success the status bar is cleared unless a range discovery is running, so the
		// discovery message is not wiped.
		if (status != RmStub.RM_SUCCESS)
			hBAnyware.getStatusBar().setText(Error.hbaErrorToString(status, hba));
		else if (! hBAnyware.isDiscoveryInProgress())
			hBAnyware.getStatusBar().setText(" ");

		hostNameField.setText(hba.getHostName());
		portWwnField.setText(hba.toString());
		fabricField.setText(hba.getFabricName());
		firmwareField.setText(hba.getFirmwareVersion());
		// The first matching state wins: not responding over downloading over resetting; otherwise
		// the adapter shows as Online.
		if (hba.getIconState() == 1)
			stateField.setText("Not responding");
		else if (hba.getDownloadStatus() == 1)
			stateField.setText("Downloading firmware");
		else if (hba.getResetStatus() == 1)
			stateField.setText("Resetting");
		else
			stateField.setText("Online");
	}
}
