/*
 * Shows a frame where the user types a host name or dotted IP address and submits it with Enter in
 * the field or with the OK button. Both paths call RmStub.RmAddOOBHost with the raw field text
 * under a wait cursor. They pass its integer result to handleResult, which maps it to a message,
 * shows that in a dialog, then either clears the field or puts focus back on it. The constructor
 * builds the layout from three nested grid-bag panels, sets a fixed size, centers and shows the
 * frame and focuses the field; Cancel disposes it.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class AddHostDialog
	extends JFrame {

	//---------------------------------------------------------
	JLabel hostLabel = new JLabel("Host Name or IP Address:");
	/**
	 * The text is sent as typed, with no trimming or format check here; any judgement of it comes
	 * back from RmAddOOBHost as one of the codes below.
	 */
	JTextField hostField = new JTextField(32);
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	JTextArea descriptionField = new JTextArea(2, 15);
	HBAnyware hBAnyware;
	RmStub rmapi;
	String appName;
	/**
	 * Holds this, so the anonymous listeners and handleResult can name the frame as parent of the
	 * message dialogs.
	 */
	AddHostDialog addHostDialog; // parent for the result message dialogs
	Cursor defaultCursor;
	Cursor waitCursor;


	public final static String DESCRIPTION = 
		"Enter the host name or IP Address (in dotted notation nnn.nnn.nnn.nnn) for the remote host to be added.";

	public final static String HOST = "Host Name or IP Address:";

	/**
	 * Codes that handleResult recognizes from RmAddOOBHost; any other value goes to its default
	 * branch.
	 */
	public final static int ADD_HOST_SUCCESS = 0;
	public final static int ADD_HOST_OOB_NOT_AVAILABLE = 1;
	public final static int ADD_HOST_NO_SERVER = 2;
	public final static int ADD_HOST_BAD_HOST = -1;
	public final static int ADD_HOST_CANNOT_SAVE = -2;
	public final static int ADD_HOST_DUPLICATE = -3;
	//---------------------------------------------------------

	/** Creates new AddHostDialog */
	public AddHostDialog(HBAnyware parent, RmStub rmInterface, String appName) {

		hBAnyware = parent;
		rmapi = rmInterface;
		this.appName = appName;
		addHostDialog = this;

		setTitle("Add Remote Host");

		waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

		// add keylistener to input field to capture enters
		hostField.setBackground(Color.white);
		hostField.addKeyListener(
			new KeyAdapter() {        
				public void keyPressed(KeyEvent keyevt) {
					// Only Enter submits; other keys reach the field as usual. The OK listener
					// repeats this sequence, so both paths get the same cursor and result
					// handling.
					if (keyevt.getKeyCode() == KeyEvent.VK_ENTER) {
						// The add call runs on the event thread, so the wait cursor is set before
						// it and the default cursor restored after it returns; the frame cannot
						// repaint or take input until then.
						setCursor(waitCursor);
						int rc = rmapi.RmAddOOBHost(hostField.getText());
						setCursor(defaultCursor);
						handleResult(rc);
					}
				}
			}  
		);

		// add OK button listener
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setCursor(waitCursor);
					int rc = rmapi.RmAddOOBHost(hostField.getText());
					setCursor(defaultCursor);
					handleResult(rc);
				}
			}
		);

		// add Cancel button listener
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dispose(); 
				}
			}
		);

		// text field used only to borrow its font
		JTextField dummy = new JTextField(5);
	
		// create the description field
		descriptionField.setEditable(false);
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		// The small preferred size, with word wrapping on, lets the grid-bag stretch the text area
		// to the panel width while the long description wraps at word boundaries.
		descriptionField.setPreferredSize(new Dimension(200,10));
		descriptionField.setMinimumSize(new Dimension(150,10));
		descriptionField.setFont(dummy.getFont());
		descriptionField.setText(DESCRIPTION);


		// Add subpanel to hold description
		JPanel panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createLoweredBevelBorder());
		// set description panel layout
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel1.setLayout(gridbag);

		// Add descriptionField component
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,4,0,4);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		panel1.add(descriptionField, gbc);

		JPanel panel = new JPanel();
		GridBagLayout gridbag1 = new GridBagLayout();
		GridBagConstraints gbca = new GridBagConstraints();

		panel.setLayout(gridbag1);
		  
		// Add OK and Cancel buttons
		gbca.fill = GridBagConstraints.NONE;
		gbca.gridheight = 1;
		gbca.gridwidth = 1;
		gbca.gridx = 0;
		gbca.gridy = 0;
		// Equal weights share spare width evenly between the OK and Cancel cells.
		gbca.weightx = 100;
		gbca.weighty = 100;
		panel.add(okButton, gbca);
		gbca.gridx = 1;
		panel.add(cancelButton, gbca);

		// set mnemonics, etc
		hostLabel.setDisplayedMnemonic('H');
		// With setLabelFor, the H mnemonic moves focus to hostField; the k and c mnemonics press
		// OK and Cancel.
		hostLabel.setLabelFor(hostField);
		okButton.setMnemonic('k');
		cancelButton.setMnemonic('c');

		// Create main panel
		JPanel panel2 = new JPanel();
		GridBagLayout gridbag2 = new GridBagLayout();
		GridBagConstraints gbcb = new GridBagConstraints();
		panel2.setLayout(gridbag2);

		// Add panel1 (top subpanel) component
		gbcb.fill = GridBagConstraints.BOTH;
		gbcb.weightx = 100.0;
		gbcb.weighty = 100.0;
		gbcb.insets = new Insets(10, 10, 10, 10);
		gbcb.gridx = 0;
		gbcb.gridy = 0;
		panel2.add(panel1, gbcb);

			// Add hostLabel component
		gbcb.gridy = 1;
		gbcb.insets = new Insets(10, 10, 0, 10);
		panel2.add(hostLabel, gbcb);

		// Add the host field
		gbcb.gridy = 2;
		gbcb.insets = new Insets(0, 10, 10, 10);
		// The field stretches only horizontally, and with weighty 0 it takes no extra height,
		// which goes to the description panel and the label rows above.
		gbcb.fill = GridBagConstraints.HORIZONTAL;
		gbcb.weighty = 0;
		panel2.add(hostField, gbcb);

		// Add OK and Cancel buttons
		gbcb.gridy = 3;
		gbcb.fill = GridBagConstraints.NONE;
		// The button panel keeps its preferred size and is pinned to the right side of its cell.
		gbcb.anchor = GridBagConstraints.EAST;
		gbcb.insets = new Insets(0, 10, 10, 0);
		panel2.add(panel, gbcb);
		
		/* Add panel2 to content pane */
		getContentPane().add(panel2);
		pack(); 
	   
		// Set window size
		setSize(500, 200);

		// Center frame on screen
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();
		Dimension dn = this.getSize();
		int h = d.height;
		int w = d.width;
		int h2 = dn.height;
		int w2 = dn.width;
		setLocation((w/2 - w2/2), (h/2 - h2/2));

		show();
		// Focus is requested after show, when the field can take it, so the user can type at once.
		hostField.requestFocus();

	}

	// Local Methods ---------------------

	final void handleResult(int rc) {
		// promptAgain stays true only for success, the cannot-save code and unrecognized values.
		String msg;
		boolean promptAgain = true;
		switch (rc) {
			case ADD_HOST_SUCCESS:
				msg = "Host has been successfully added.\nThis host's adapters should soon appear in the discovery tree.";
				break;

			// Codes 1 and 2 share one message and both keep the typed text.
			case ADD_HOST_OOB_NOT_AVAILABLE:
			case ADD_HOST_NO_SERVER:
				msg = "Host is unreachable or is not a manageable host.";
				promptAgain = false;
				break;

			case ADD_HOST_BAD_HOST:
				msg = "Invalid or unknown host specified.";
				promptAgain = false;
				break;

			case ADD_HOST_DUPLICATE:
				msg = "The host you have specified has already been added.";
				promptAgain = false;
				break;

			// This failure still keeps promptAgain true, so the field is cleared just as after a
			// success.
			case ADD_HOST_CANNOT_SAVE:
				msg = "Unable to save the new host to the host file.";
				break;

			default:
				// unrecognized result code
				msg = "Host has been successfully added.\nThis host's adapters should soon appear in the discovery tree.";
				break; 
		}

		// Every outcome, success included, uses the warning icon. The dialog is modal, so the
		// field is updated only after the user dismisses it.
		JOptionPane.showMessageDialog(addHostDialog, msg, "Add Host", JOptionPane.WARNING_MESSAGE);
		// True clears the text for a new entry; false keeps the rejected text and focuses the
		// field so it can be corrected and sent again.
		if (promptAgain) {
			hostField.setText("");
		}
		else {
			hostField.requestFocus();
		}
	}
}
