/*
 * Runs the main window. Once at start and then every 3 s, discoverHosts asks rmapi for the adapter
 * list and each adapter's targets, and adds whatever the tree lacks. The tree has three levels,
 * hosts, adapters and targets, and each node is found by its text. A tree selection sets
 * currentlySelectedTarget, flips the objects' selected flags and swaps in the host, adapter or
 * target screen on the right. The getters give the screens the status bar and the discovery state.
 * The File menu starts host-range discovery on a HostRangeDiscoveryThread or opens the add-host
 * and batch windows.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main window: the discovery tree of hosts, adapters and targets, the screen of the selected
 * node, a status bar and the menus.
 */
class HBAnyware
	extends JFrame
	implements ActionListener {

	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Discovered Hosts");
	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	JTree tree = new JTree(treeModel);
	JLabel statusBar = new JLabel(" ");
	JSplitPane splitPane;
	HostTemplate hostScreen;
	HbaGeneralTemplate hbaGeneralScreen;
	TargetTemplate targetScreen;
	PollingThread pollingThread;
	HostRangeDiscoveryThread discoveryThread;
	Timer discoveryTimer;
	/**
	 * The user object of the selected node, or null; setSelectedFlag keeps its flag set while it
	 * is selected.
	 */
	Object currentlySelectedTarget;
	RmStub rmapi;
	String appName;
	//---------------------------------------------------------

	/** Creates new HBAnyware */
	public HBAnyware(RmStub rm, String appName) {

		rmapi = rm;
		this.appName = appName;
		setTitle(appName + " Utility");

		hostScreen = new HostTemplate(false, this, rmapi);
		hbaGeneralScreen = new HbaGeneralTemplate(this, rmapi);
		targetScreen = new TargetTemplate(rmapi);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent evt) {
					selectNode((DefaultMutableTreeNode) tree.getLastSelectedPathComponent());
				}
			}
		);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		String[] fileItems = {"Add Host...", "Discover Host Range...", "Batch Firmware Download...",
			"Batch Driver Parameter...", "Exit"};
		for (int i = 0; i < fileItems.length; i++) {
			fileMenu.add(new JMenuItem(fileItems[i])).addActionListener(this);
		}
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(new JMenuItem("About...")).addActionListener(this);
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JPanel());
		splitPane.setDividerLocation(300);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		// Hosts that are added or found in a range appear at the next tick.
		discoverHosts();
		// The Swing timer fires on the event dispatch thread, so each later discoverHosts call
		// changes the tree model there.
		discoveryTimer = new Timer(3000,
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					discoverHosts();
				}
			}
		);
		discoveryTimer.start();

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					exitForm();
				}
			}
		);

		setSize(900, 600);
		setLocationRelativeTo(null);
		setVisible(true);

		// The polling thread starts last, once the screens and the window exist; it receives the
		// adapter and target screens, with null in the four other places.
		pollingThread = new PollingThread(this, hbaGeneralScreen, null, null, null, null, targetScreen);
		pollingThread.start();
	}

	public static void main(String[] args) {
		// The first argument, if there is one, names the application in the titles; otherwise a
		// default name is used.
		String appName = (args.length > 0) ? args[0] : "HBA Manager";
		RmStub rm = new RmStub();
		// The splash About frame stays up while the main window is built and is disposed
		// afterwards.
		AboutFrame splash = new AboutFrame(true, null, rm, appName);
		new HBAnyware(rm, appName);
		splash.dispose();
	}

	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("Add Host...")) {
			new AddHostDialog(this, rmapi, appName);
		} else if (cmd.equals("Discover Host Range...")) {
			String range = JOptionPane.showInputDialog(this, "Host range (a.b.c.d-e.f.g.h):",
				"Discover Host Range", JOptionPane.QUESTION_MESSAGE);
			// A null range means the input dialog was cancelled.
			if (range != null) {
				startHostRangeDiscovery(range);
			}
		} else if (cmd.equals("Batch Firmware Download...")) {
			new BatchDownloadDialog(this, rmapi, 1);
		} else if (cmd.equals("Batch Driver Parameter...")) {
			new BatchDownloadDialog(this, rmapi, 2);
		} else if (cmd.equals("Exit")) {
			exitForm();
		} else {
			new AboutFrame(false, this, rmapi, appName);
		}
	}

	final void startHostRangeDiscovery(String range) {
		HostRange hostRange = null;
		// A range that throws while parsing is handled like one that isValidRange rejects.
		try {
			hostRange = new HostRange(range.trim());
		} catch (RuntimeException e) {
			// the range does not parse
		}
		if (hostRange == null || !hostRange.isValidRange()) {
			JOptionPane.showMessageDialog(this, "\"" + range + "\" is not a valid host range.",
				"Discover Host Range", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ArrayList rangeList = new ArrayList();
		rangeList.add(hostRange);
		// The thread is kept so that discoverHosts can notice when it has ended and report
		// completion.
		discoveryThread = new HostRangeDiscoveryThread(rangeList, rmapi);
		discoveryThread.start();
		statusBar.setText("Discovering hosts in the range " + hostRange.rangeString() + "...");
	}

	/**
	 * Finds the child of parent that shows the same name as o, or inserts a new node for o.
	 */
	static DefaultMutableTreeNode getChildNode(DefaultTreeModel model, DefaultMutableTreeNode parent, Object o) {
		// Matching is by text, so two different objects with the same text share the node of the
		// first; callers compare getUserObject() with o by identity to learn whether the node was
		// just added.
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node.getUserObject().toString().equals(o.toString())) {
				return node;
			}
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(o);
		// insertNodeInto appends the node as the last child and notifies the tree.
		model.insertNodeInto(node, parent, parent.getChildCount());
		return node;
	}

	/**
	 * Adds the hosts, adapters and targets that the tree does not hold yet.
	 */
	final void discoverHosts() {
		// A finished range discovery is reported once, because the thread reference is cleared
		// right away.
		if (discoveryThread != null && !discoveryThread.isAlive()) {
			discoveryThread = null;
			statusBar.setText("Host range discovery is complete.");
		}
		ArrayList hbaList = rmapi.RmGetHbaList();
		for (int i = 0; i < hbaList.size(); i++) {
			HbaInfo hba = (HbaInfo) hbaList.get(i);
			// The new Host serves only as a key: if a host with that text is already in the tree,
			// that node and its existing Host are used.
			DefaultMutableTreeNode hostNode = getChildNode(treeModel, rootNode, new Host(hba.getHostName()));
			Host host = (Host) hostNode.getUserObject();
			DefaultMutableTreeNode hbaNode = getChildNode(treeModel, hostNode, hba);
			// Host details, adapter and fabric references are added only when this adapter's node
			// was just created, so later ticks do not count them again.
			if (hbaNode.getUserObject() == hba) {
				host.setLocalHost(hba.isLocalHba());
				host.setIpAddressString(hba.getIpAddressString());
				host.addAdapter(hba.toString());
				host.addFabric(hba.getFabricName());
				tree.expandPath(new TreePath(hostNode.getPath()));
			}
			// Targets are read for every adapter on every tick; only newly inserted ones are added
			// to the host and expand the adapter.
			ArrayList targetList = rmapi.RmGetTargetList(hba.getPortWWN());
			for (int j = 0; j < targetList.size(); j++) {
				Object target = targetList.get(j);
				if (getChildNode(treeModel, hbaNode, target).getUserObject() == target) {
					host.addTarget(target.toString());
					tree.expandPath(new TreePath(hbaNode.getPath()));
				}
			}
		}
	}

	final void selectNode(DefaultMutableTreeNode node) {
		// The previous object's flag is cleared before the new one is set.
		setSelectedFlag(currentlySelectedTarget, false);
		// A null node, when the selection is cleared, leaves a blank panel on the right.
		currentlySelectedTarget = (node == null) ? null : node.getUserObject();
		setSelectedFlag(currentlySelectedTarget, true);

		JPanel screen = new JPanel();
		if (currentlySelectedTarget instanceof Host) {
			hostScreen.fillOutForm((Host) currentlySelectedTarget);
			screen = hostScreen;
		} else if (currentlySelectedTarget instanceof HbaInfo) {
			hbaGeneralScreen.fillOutForm((HbaInfo) currentlySelectedTarget);
			screen = hbaGeneralScreen;
		} else if (currentlySelectedTarget instanceof ScsiTargetInfo) {
			targetScreen.getTargetInfo((ScsiTargetInfo) currentlySelectedTarget, false);
			screen = targetScreen;
		}
		// The divider position is saved and restored so that swapping the right component keeps
		// the width the user chose.
		int divider = splitPane.getDividerLocation();
		splitPane.setRightComponent(screen);
		splitPane.setDividerLocation(divider);
	}

	/**
	 * HbaInfo is handled by the Hba case; the root's text and null match no case and are left
	 * unchanged.
	 */
	static void setSelectedFlag(Object o, boolean selected) {
		if (o instanceof Host) {
			((Host) o).setSelected(selected);
		} else if (o instanceof Hba) {
			((Hba) o).setSelected(selected);
		} else if (o instanceof ScsiTargetInfo) {
			((ScsiTargetInfo) o).setSelected(selected);
		}
	}

	/**
	 * Refills the adapter screen for the selected adapter.
	 */
	public void refreshCurrentHbaTab() {
		Object o = currentlySelectedTarget;
		// Nothing happens unless an adapter is selected.
		if (o instanceof HbaInfo) {
			hbaGeneralScreen.fillOutForm((HbaInfo) o);
		}
	}

	public JTree getTree() {
		return tree;
	}

	public JLabel getStatusBar() {
		return statusBar;
	}

	public boolean isDiscoveryInProgress() {
		return discoveryThread != null && discoveryThread.isAlive();
	}

	public boolean isTesting() {
		// True only when the system property "testing" is set to "true", ignoring case.
		return Boolean.getBoolean("testing");
	}

	public Object getCurrentlySelectedTarget() {
		return currentlySelectedTarget;
	}

	/**
	 * Stops the polling and exits the application.
	 */
	final void exitForm() {
		// Polling and the discovery timer stop before the window is disposed, and then the JVM
		// exits.
		pollingThread.stopThread();
		discoveryTimer.stop();
		dispose();
		System.exit(0);
	}
}
