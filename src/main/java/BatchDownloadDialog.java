/*
 * Runs one batch job from a window. The constructor lists the adapters that rmapi reports under
 * their hosts in a tree. Start turns the tree selection into a list of port WWNs, which rmapi
 * makes into a job. startBatchJob then hands the job ID and this frame to a
 * BatchCBQueueQueryThread. The public methods adjustHostCounters, addBatchLogEventToList,
 * addBatchLogTableEntry, setTreeEditMode, prepareToStop and batchOpCompletionHandler update from
 * outside the selected flags, counters and statuses that the tree's Host and Hba objects carry. A
 * 250 ms timer repaints the tree so that each node shows its current status text.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Frame that runs a batch job on the chosen hosts and adapters: a firmware download (op type 1)
 * or a driver parameter change (op type 2).
 */
class BatchDownloadDialog
	extends JFrame
	implements ActionListener {

	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Hosts");
	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	JTree tree;
	JTextField fileField = new JTextField(30);
	JButton browseButton = new JButton("Browse...");
	JTextField paramNameField = new JTextField(20);
	JTextField paramValueField = new JTextField(10);
	JButton startButton = new JButton("Start");
	JButton closeButton = new JButton("Close");
	JProgressBar downloadProgressBar = new JProgressBar(0, 100);
	JLabel resultLabel = new JLabel(" ");
	/**
	 * Rows of the log table in the order they were added; the table model reads this Vector
	 * directly, so a new row is drawn only after addBatchLogTableEntry fires its insertion.
	 */
	Vector batchLogEventList = new Vector();
	AbstractTableModel logTableModel;
	Timer animationTimer;
	BatchCBQueueQueryThread batchThread;
	RmStub rmapi;
	/**
	 * 1 for a firmware download, 2 for a driver parameter change; it picks the title, the input
	 * fields, which inputs are required and how the progress points are counted.
	 */
	int opType;

	/**
	 * The tree renderer appends the entry at the host's op status to its name, so status 0 adds
	 * nothing.
	 */
	static final String[] HOST_STATUS = {"", "Success", "Failed", "File transferred",
		"File transfer failed", "In progress", "Waiting"};
	/**
	 * Indexed by Hba.getOpStatus(): startBatchJob resets each adapter to 0 (no text), and
	 * Hba.BATCH_STATUS_SUCCESS 1 and BATCH_STATUS_FAIL 2 show "Success" and "Failed".
	 */
	static final String[] HBA_STATUS = {"", "Success", "Failed", "In progress"};
	static final String[] LOG_COLUMNS = {"Time", "Host", "Adapter", "Parameter", "Event"};
	//---------------------------------------------------------

	/** Creates new BatchDownloadDialog */
	public BatchDownloadDialog(HBAnyware parent, RmStub rm, int batchOpType) {

		rmapi = rm;
		opType = batchOpType;
		setTitle((opType == 1) ? "Batch Firmware Download" : "Batch Driver Parameter");

		// The dialog's own Host and HbaInfo objects carry the batch flags and statuses.
		ArrayList hbaList = rmapi.RmGetHbaList();
		for (int i = 0; i < hbaList.size(); i++) {
			HbaInfo hba = (HbaInfo) hbaList.get(i);
			// The inner call finds or adds the host node by the host's text, and the outer call
			// finds or adds the adapter node under it; adapters of one host therefore share a
			// node, and an adapter listed twice appears once.
			HBAnyware.getChildNode(treeModel, HBAnyware.getChildNode(treeModel, rootNode,
				new Host(hba.getHostName())), hba);
		}
		tree = new JTree(treeModel);
		// Expanding row by row reaches every host, because getRowCount grows as each host opens
		// and its adapter rows are inserted.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		tree.setCellRenderer(
			new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
						boolean expanded, boolean leaf, int row, boolean focus) {
					super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
					// Only Host and Hba nodes get a status suffix; the root keeps its plain label.
					Object o = ((DefaultMutableTreeNode) value).getUserObject();
					if (o instanceof Host) {
						setText(o + "   " + HOST_STATUS[((Host) o).getOpStatus()]);
					} else if (o instanceof Hba) {
						setText(o + "   " + HBA_STATUS[((Hba) o).getOpStatus()]);
					}
					return this;
				}
			}
		);

		// Started by startBatchJob and stopped by batchOpCompletionHandler or closeDialog; each
		// tick re-renders every node, so status changes made to the user objects, outside the tree
		// model, still appear.
		animationTimer = new Timer(250,
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showBatchStatus();
				}
			}
		);

		logTableModel = new AbstractTableModel() {
			public int getRowCount() {
				return batchLogEventList.size();
			}
			public int getColumnCount() {
				return LOG_COLUMNS.length;
			}
			public String getColumnName(int col) {
				return LOG_COLUMNS[col];
			}
			public Object getValueAt(int row, int col) {
				BatchLogEvent e = (BatchLogEvent) batchLogEventList.get(row);
				// The last column is the event object itself, which the table shows through
				// BatchLogEvent.toString.
				Object[] values = {DateFormat.getTimeInstance().format(e.getTime()), e.getHostName(),
					e.getPortWWN(), e.getDriverParam(), e};
				return values[col];
			}
		};

		JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (opType == 1) {
			inputPanel.add(new JLabel("Firmware File:"));
			inputPanel.add(fileField);
			inputPanel.add(browseButton);
		} else {
			inputPanel.add(new JLabel("Parameter:"));
			inputPanel.add(paramNameField);
			inputPanel.add(new JLabel("Value:"));
			inputPanel.add(paramValueField);
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(startButton);
		buttonPanel.add(closeButton);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		downloadProgressBar.setStringPainted(true);
		bottomPanel.add(downloadProgressBar, BorderLayout.NORTH);
		bottomPanel.add(resultLabel, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree),
			new JScrollPane(new JTable(logTableModel)));
		splitPane.setDividerLocation(220);
		getContentPane().add(inputPanel, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		browseButton.addActionListener(this);
		startButton.addActionListener(this);
		closeButton.addActionListener(this);
		// Closing the window takes the same path as the Close button, so a thread that is still
		// set is terminated.
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					closeDialog();
				}
			}
		);

		setSize(700, 550);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent evt) {
		// Only this frame's three buttons are registered with this listener, so any other source
		// is the Close button.
		if (evt.getSource() == browseButton) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				fileField.setText(chooser.getSelectedFile().getPath());
			}
		} else if (evt.getSource() == startButton) {
			startBatchJob();
		} else {
			closeDialog();
		}
	}

	/**
	 * A selected host takes all of its adapters, a selected adapter its host.
	 */
	final void startBatchJob() {
		// For a download the file path is the argument; for a driver parameter change it is the
		// parameter name, and the value is required too. The value field is still passed for a
		// download, where that field is not on screen.
		String arg = ((opType == 1) ? fileField : paramNameField).getText().trim();
		String value = paramValueField.getText().trim();
		if (arg.length() == 0 || (opType == 2 && value.length() == 0)) {
			showMessage((opType == 1) ? "Enter the firmware file." : "Enter the parameter name and value.");
			return;
		}

		ArrayList portWWNs = new ArrayList();
		int hostCount = 0;
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			Host host = (Host) hostNode.getUserObject();
			// A selected host node chooses every adapter under it; otherwise an adapter takes part
			// only if its own node is selected.
			boolean hostChosen = tree.isPathSelected(new TreePath(hostNode.getPath()));
			// Counters and statuses are reset on every Start, so a second run does not inherit the
			// first run's results.
			host.initOutstandingHbaCount();
			host.initHbaSuccessCount();
			host.initHbaFailureCount();
			for (int j = 0; j < hostNode.getChildCount(); j++) {
				DefaultMutableTreeNode hbaNode = (DefaultMutableTreeNode) hostNode.getChildAt(j);
				Hba hba = (Hba) hbaNode.getUserObject();
				hba.setSelected(hostChosen || tree.isPathSelected(new TreePath(hbaNode.getPath())));
				hba.setOpStatus(0);
				if (hba.isSelected()) {
					host.incrementOutstandingHbaCount();
					portWWNs.add(hba.getPortWWN());
				}
			}
			// A host takes part only if at least one of its adapters was chosen; for example, a
			// host with two unselected adapters is set idle.
			host.setSelected(host.getOutstandingHbaCount() > 0);
			host.setOpStatus(host.isSelected() ? Host.BATCH_STATUS_WAITING : Host.BATCH_STATUS_IDLE);
			if (host.isSelected()) {
				hostCount++;
			}
		}
		// The tree is repainted before the empty check, so the cleared statuses show even when no
		// job starts.
		showBatchStatus();
		if (portWWNs.isEmpty()) {
			showMessage("Select the hosts or adapters for the batch job.");
			return;
		}

		resultLabel.setText(" ");
		int jobID = rmapi.RmBOECreateBatchJob(opType, arg, value, portWWNs);
		// For a download, each chosen host counts once and each adapter counts once: 2 hosts with
		// 3 adapters in all give 5 points. For a parameter change, the same choice gives 3.
		float points = (opType == 1) ? hostCount + portWWNs.size() : portWWNs.size();
		batchThread = new BatchCBQueueQueryThread(jobID, opType, points, this);
		// The tree and Start stay disabled until setTreeEditMode(1) is called, so the selection
		// cannot change under a running job.
		setTreeEditMode(0);
		animationTimer.start();
		batchThread.start();
	}

	final void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Repaints every node with its current batch status.
	 */
	final void showBatchStatus() {
		// nodeChanged on each node makes the renderer fetch the new status text without changing
		// the tree's structure or selection.
		Enumeration nodes = rootNode.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			treeModel.nodeChanged((TreeNode) nodes.nextElement());
		}
	}

	/**
	 * Counts one outstanding adapter of host as done. When none is left, the host succeeded
	 * unless one of its adapters failed.
	 */
	public void adjustHostCounters(Host host, boolean success) {
		host.decrementOutstandingHbaCount();
		if (success) {
			host.incrementHbaSuccessCount();
		} else {
			host.incrementHbaFailureCount();
		}
		// Example: three adapters end with success, failure, success; the count goes 3, 2, 1, 0,
		// and the host is set to fail because its failure count is 1.
		if (host.getOutstandingHbaCount() == 0) {
			host.setOpStatus((host.getHbaFailureCount() > 0) ? Host.BATCH_STATUS_FAIL : Host.BATCH_STATUS_SUCCESS);
		}
	}

	public void batchOpCompletionHandler() {
		animationTimer.stop();
		int succeeded = 0;
		int failed = 0;
		Enumeration nodes = rootNode.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			Object o = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
			// Only selected adapters are counted, and one whose status is neither success nor
			// failure counts in neither total.
			if (o instanceof Hba && ((Hba) o).isSelected()) {
				if (((Hba) o).getOpStatus() == Hba.BATCH_STATUS_SUCCESS) {
					succeeded++;
				} else if (((Hba) o).getOpStatus() == Hba.BATCH_STATUS_FAIL) {
					failed++;
				}
			}
		}
		resultLabel.setText("Batch job complete: " + succeeded + " adapter(s) succeeded, " + failed + " failed.");
		// The final repaint is queued on the event dispatch thread after the timer has stopped, so
		// the last statuses are drawn.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					showBatchStatus();
				}
			}
		);
	}

	public void setTreeEditMode(int mode) {
		// Mode 1 enables the tree and Start; any other value disables both.
		tree.setEnabled(mode == 1);
		startButton.setEnabled(mode == 1);
	}

	public void prepareToStop() {
		// With the reference cleared, closeDialog no longer calls terminate.
		batchThread = null;
	}

	final void closeDialog() {
		if (batchThread != null) {
			batchThread.terminate();
		}
		animationTimer.stop();
		dispose();
	}

	public void addBatchLogEventToList(BatchLogEvent e) {
		batchLogEventList.add(e);
	}

	public void addBatchLogTableEntry(BatchLogEvent e) {
		// indexOf matches by equals, which BatchLogEvent does not override, so e must be the same
		// object that addBatchLogEventToList added; otherwise row is -1. The insertion event is
		// fired on the event dispatch thread.
		final int row = batchLogEventList.indexOf(e);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					logTableModel.fireTableRowsInserted(row, row);
				}
			}
		);
	}

	public RmStub getRmapi() {
		return rmapi;
	}

	public Timer getAnimationTimer() {
		return animationTimer;
	}

	public JTree getTree() {
		return tree;
	}

	public JProgressBar getDownloadProgressBar() {
		return downloadProgressBar;
	}
}
