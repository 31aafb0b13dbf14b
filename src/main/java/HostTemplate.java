/*
 * Builds a scrollable two-column form of labels for a host's adapter, fabric and target counts,
 * server version and IP address, and fills it on each fillOutForm call. The three counts come
 * straight from the Host's reference lists. The IP address and server version come from the first
 * adapter node in the main tree whose host name matches. The version is fetched through the stub
 * with that adapter's proxy address and port WWN. The status bar and tree are borrowed from the
 * HBAnyware object passed to the constructor.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class HostTemplate extends JPanel 
{
	JSeparator sep = new JSeparator();
	JLabel title = new JLabel("");
	JLabel adapters = new JLabel("Number of Adapters:");
	JLabel fabrics = new JLabel("Number of Fabrics:");
	JLabel targets = new JLabel("Number of Targets:");
	JLabel serverVersion = new JLabel("Remote Management Server Version:");
	JLabel ipAddress = new JLabel("Host IP Address:");
	JLabel blank = new JLabel("                 ");

	JLabel adaptersField = new JLabel("");
	JLabel fabricsField = new JLabel("");
	JLabel targetsField = new JLabel("");
	JLabel serverVersionField = new JLabel("");
	JLabel ipAddressField = new JLabel("");

	private RmStub rmapi;
	private HBAnyware hBAnyware;
	private JPanel hostPanel;
	JTree tree;

	public HostTemplate(boolean edit, HBAnyware h, RmStub rmapi)
	{
		initComponents();

		this.rmapi = rmapi;
		this.hBAnyware = h;

		JPanel formPanel = new JPanel();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		formPanel.setLayout(gbl);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 100;

		gbc.insets = new Insets(10, 20, 0, 10);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 20;
		formPanel.add(adapters, gbc);
		gbc.gridx = 1;
		gbc.weightx = 80;
		formPanel.add(adaptersField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 20;
		formPanel.add(fabrics, gbc);
		gbc.gridx = 1;
		gbc.weightx = 80;
		formPanel.add(fabricsField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 20;
		formPanel.add(targets, gbc);
		gbc.gridx = 1;
		gbc.weightx = 80;
		formPanel.add(targetsField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 20;
		formPanel.add(serverVersion, gbc);
		gbc.gridx = 1;
		gbc.weightx = 80;
		formPanel.add(serverVersionField, gbc);
		// The last row gets a 300-pixel bottom inset, which keeps the rows packed near the top of
		// the form.
		gbc.insets = new Insets(10, 20, 300, 10);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 20;
		formPanel.add(ipAddress, gbc);
		gbc.gridx = 1;
		gbc.weightx = 80;
		formPanel.add(ipAddressField, gbc);

		setLayout(new BorderLayout());
		add(new JScrollPane(formPanel), BorderLayout.CENTER);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents ()
	{
		setLayout(new BorderLayout());
	}

	public void fillOutForm(Host h)
	{
		// The status bar is blanked only when no discovery is running, so discovery messages stay
		// visible.
		if (! hBAnyware.isDiscoveryInProgress())
				hBAnyware.getStatusBar().setText(" ");

		adaptersField.setText(Integer.toString(h.getAdapterCount()));
		fabricsField.setText(Integer.toString(h.getFabricCount()));
		targetsField.setText(Integer.toString(h.getTargetCount()));
		String ipAddr = null;

		// getRowCount counts only rows currently displayed, so adapters under collapsed nodes are
		// not scanned. If no row matches, the IP and version fields keep whatever text they held
		// before.
		tree = hBAnyware.getTree();
		int numRows = tree.getRowCount();
		for (int i = 0; i < numRows; i++)
		{
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
			Object o = tn.getUserObject();
			// The exact class is compared, so subclasses of HbaInfo never match.
			if (o.getClass() == HbaInfo.class && ((HbaInfo)o).getHostName().equals(h.getHostName()))
			{
				ipAddr = ((HbaInfo)o).getIpAddressString();
				// A local adapter shows the in-band text even when it has an IP address string.
				if (ipAddr != null && !((HbaInfo)o).isLocalHba())
				    ipAddressField.setText(ipAddr);
				else
				    ipAddressField.setText("Host discovered in-band");
				
				if (((HbaInfo)o).getIconState() == 1)
				{
					// If the host or adapter was in the middle of a download or reset, and it is now
					// logged out (does not respond), then we set the hba server status to unknown.
					if (((HbaInfo)o).getDownloadStatus() == 1)
					{
						serverVersionField.setText("Unknown");
						return;
					}
					if (((HbaInfo)o).getResetStatus() == 1)
					{
						serverVersionField.setText("Unknown");
						return;
					}
				}
				
                // A fresh HostInfo is passed so that the call can fill in its server version.
                HostInfo hi = new HostInfo();
				int status = rmapi.RmGetServerAttributes(((HbaInfo)o).getProxyAddress(),
                        ((HbaInfo)o).getPortWWN(), hi);
				if (status != RmStub.RM_SUCCESS)
				{
					serverVersionField.setText("Unknown");
					// On failure the error text replaces the status bar text that was blanked at
					// the start.
					hBAnyware.getStatusBar().setText(Error.hbaErrorToString(status, (HbaInfo)o));
				}
				else
					serverVersionField.setText(hi.getServerVersion());
				// Only the first matching adapter is queried; other adapters of the same host are
				// ignored.
				break;
			}
		}
	}
}
