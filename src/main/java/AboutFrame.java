/*
 * Builds a centered frame and shows it at once. Without loading it is an about box with a support
 * button and an OK button; with loading it is a splash that shows a loading label in place of the
 * buttons. The constructor does all the work: it reads a version string from the RmStub, puts the
 * text labels and an AboutPanel in one grid-bag panel, places that panel and the buttons or label
 * in an outer panel, then packs, centers and shows the frame before attaching listeners. The
 * support button picks a browser from the platform name RmStub reports and starts it as an
 * external process; OK and window closing dispose the frame.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class AboutFrame
	extends JFrame {

	/**
	 * Both buttons are created and given listeners in either form, but only the non-loading layout
	 * adds them to the frame.
	 */
	JButton TechSupportButton = new JButton("Acme Technical Support");
	JButton OkButton = new JButton("OK");
	/**
	 * Replaced in the constructor by a label that names the application, so this empty instance is
	 * never shown.
	 */
	JLabel LoadingLabel = new JLabel("");
	HBAnyware hBAnyware;
	/**
	 * Supplies the version string at construction and, at click time, the platform name used to
	 * choose how the support page is opened.
	 */
	RmStub rmapi;
	//---------------------------------------------------------

	/** Creates new AboutFrame */
	public AboutFrame(boolean loading, HBAnyware hba, RmStub rm, String appName) {

		rmapi = rm;
		hBAnyware = hba;

		if (!loading) {
			setTitle("About " + appName + " Utility");
		} 
		else {
			setTitle(appName + " Utility");
		}

		LoadingLabel = new JLabel("Loading " + appName + "...");

		Font font = new Font("Times-Roman", Font.BOLD, 16);
		JLabel AppName = new JLabel(appName + " Utility");
		JLabel Copyright = new JLabel("Copyright @ 2002-2006 Acme.");
		JLabel rights = new JLabel("All rights reserved.");
		JLabel Version;

		// Only an exact, case-sensitive match calls RmGetAutoPilotVersion; any other appName gets
		// the other version call. A null appName throws here.
		if (appName.equals("AutoPilot Manager")) {
			Version = new JLabel(rmapi.RmGetAutoPilotVersion());
		}
		else {
			Version = new JLabel(rmapi.RmGetHBAnywareVersion());
		}

		AppName.setFont(font);
		Copyright.setFont(font);
		rights.setFont(font);
		Version.setFont(font);
		LoadingLabel.setFont(font);

		/* instantiate AboutPanel */
		AboutPanel aboutPanel = new AboutPanel();

		/* set AboutPanel border to lowered bevel */
		aboutPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		GridBagLayout panelgridbag = new GridBagLayout();
		GridBagConstraints panelgbc = new GridBagConstraints();
		JPanel panel2 = new JPanel();
		panel2.setLayout(panelgridbag);

		// Add component 1
		panelgbc.fill = GridBagConstraints.BOTH;
		panelgbc.weighty = 100.0;
		panelgbc.weightx = 100.0;
		panelgbc.gridheight = 1;
		panelgbc.gridy = 0;
		// The large top and right insets set where the text sits in its cell. The AboutPanel added
		// later is placed at the grid origin and spans rows 0 to 2, the rows that also hold the
		// first three labels.
		panelgbc.insets = new Insets(150, 20, 0, 225);
		panel2.add(AppName, panelgbc);

		// Add component 2
		panelgbc.gridy = 1;
		panelgbc.insets = new Insets(10, 20, 0, 225);
		panel2.add(Copyright, panelgbc);

		// Add component 3
		panelgbc.gridy = 2;
		panel2.add(rights, panelgbc);

		// Add component 4
		panelgbc.gridy = 3;
		panelgbc.insets = new Insets(10, 20, 100, 225);
		panel2.add(Version, panelgbc);

		// Add aboutPanel with border
		panelgbc.fill = GridBagConstraints.BOTH;
		panelgbc.weighty = 100.0;
		panelgbc.weightx = 100.0;
		panelgbc.gridwidth = 2;
		panelgbc.gridheight = 3;
		panelgbc.gridx = 0;
		panelgbc.gridy = 0;
		panelgbc.insets = new Insets(10, 10, 0, 10);
		panel2.add(aboutPanel, panelgbc);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setLayout(gridbag);

		// Add component 1
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		
		// In the about form panel2 spans both button columns beneath it; in the loading form the
		// row below has only the label in one column.
		if (!loading) {
			gbc.gridwidth = 2;
		}

		else {
			gbc.gridwidth = 1;
		}

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.insets = new Insets(0, 10, 10, 10);
		
		panel.add(panel2, gbc);

		if (!loading) {
			// Add component 2
			gbc.fill = GridBagConstraints.NONE;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.gridy = 1;
			gbc.gridx = 0;
			gbc.insets = new Insets(0, 10, 10, 10);
			
			panel.add(TechSupportButton, gbc);
			gbc.gridx = 1;
			panel.add(OkButton, gbc);

		} 
		else {
			// Add component 2
			gbc.fill = GridBagConstraints.NONE;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.gridy = 1;
			gbc.gridx = 0;
			gbc.insets = new Insets(0, 0, 30, 10); 
			panel.add(LoadingLabel, gbc);
		}

		// Add panel
		getContentPane().add(panel);
		// pack must run before getSize below, because the centering uses the packed size; the
		// location is set before show, so the frame appears already centered.
		pack();

		validate();

		// Center frame on screen
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();
		Dimension dn = this.getSize();

		int h = d.height;
		int w = d.width;

		int h2 = dn.height;
		int w2 = dn.width;

		// Example: on a 1024x768 screen a 400x300 frame goes to (512 - 200, 384 - 150) = (312,
		// 234); integer division drops any odd half pixel.
		setLocation((w / 2 - w2 / 2), (h / 2 - h2 / 2));
		show();

		// Add window listener
		addWindowListener(
			new WindowAdapter() {
				// Closing from the title bar disposes only this frame, the same as OK.
				public void windowClosing(WindowEvent evt) {
					exitForm(evt);
				}
			}
		);

		// Add action listeners for buttons
		TechSupportButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					Runtime r = Runtime.getRuntime();
					// The platform name is fetched on each click. Only the exact string "Linux"
					// takes the probing path; any other value goes straight to a single launch
					// attempt.
					String osName = rmapi.RmGetPlatform();

					// The leading space separates the browser name from its argument once the two
					// strings are joined for exec, which splits the command on whitespace.
					String url = " http://www.acme.example/ts/index.html";

					if (osName.equals("Linux")) {
						Process proc;
						int procExitValue = 0;
						// This choice stays if the probe throws before choosing or the
						// display-info command exits non-zero.
						String defaultBrowser = "mozilla";

						try {
							// Runs the X display-information command and scans its output for the
							// first line that contains "depth:".
							proc = r.exec("xdpyinfo");
							int depth = 0;

							InputStream is = proc.getInputStream();
							InputStreamReader isr = new InputStreamReader(is);
							BufferedReader br = new BufferedReader(isr);

							String line = null;
							while ((line = br.readLine()) != null) {
								if (line.indexOf("depth:") >= 0) {
									StringTokenizer tok = new StringTokenizer(line);
									tok.nextToken(); // first token is text "depth:"
									// The second token is the depth value; a line with only one
									// token makes nextToken throw NoSuchElementException, which
									// the Throwable catch below absorbs.
									String val = tok.nextToken();
									// number of digits in the depth value
									depth = val.length();
									break;
								}
							}
							// the rest is read too, or xdpyinfo blocks on a full pipe and never exits
							while (br.readLine() != null) {
							}
							// Standard output is read to the end before waitFor; standard error is
							// closed unread.
							br.close();
							proc.getErrorStream().close();
							proc.getOutputStream().close();

							// Example: a depth value of 8 has one digit, so depth is 1 and the
							// second browser is chosen; 24 gives 2 and keeps the default, as does
							// any non-zero exit.
							procExitValue = proc.waitFor();
							// a single-digit display depth selects konqueror
							if (depth < 2) {
								defaultBrowser = "konqueror";
							}
							// keep mozilla if xdpyinfo did not exit cleanly
							if (procExitValue != 0) {
								defaultBrowser = "mozilla";
							}
						}
						catch (Throwable thr) {
							// Failures are only printed; an exception before the choice leaves the
							// default browser, and the launch below still runs.
							thr.printStackTrace();
						}

						try {
							// exec throws IOException only when the program cannot be started, and
							// that triggers one retry with the other browser; a browser that
							// starts and then fails is not detected.
							r.exec(defaultBrowser + url);
						} catch (IOException ioe1) {
							String Browser = "";

							if (defaultBrowser.equals("konqueror")) {
								Browser = "mozilla";
							} else {
								Browser = "konqueror";
							}
							
							try {
								r.exec(Browser + url);
							} catch (IOException ioe2) {
								// The warning is parented to the HBAnyware window, not to this
								// frame.
								JOptionPane.showMessageDialog(
									hBAnyware, 
									"A suitable web browser cannot be found.", 
									"Help", 
									JOptionPane.WARNING_MESSAGE
								);
							}
						}
					} 
					else
					{
						// The non-Linux path tries one browser and reports failure without a
						// retry.
						String Browser = "netscape";

						try {
							r.exec(Browser + url);
						} catch (IOException ioe1) {
							JOptionPane.showMessageDialog(
								hBAnyware, 
								"A suitable web browser cannot be found.", 
								"Acme Technical Support", 
								JOptionPane.WARNING_MESSAGE
							);
						}
					}
				}
			}
		);

		// Add action for the OK button. Just kill ourselves off.
		OkButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// this kills us off
					dispose();
				}
			}
		);
		
		// Raises the shown frame above other windows as the last constructor step.
		toFront();
	}

	final void exitForm(WindowEvent evt) {
		// Called from the windowClosing handler; it disposes only this frame.
		this.dispose();
	}
}
