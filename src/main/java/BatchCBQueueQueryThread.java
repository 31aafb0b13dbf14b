/*
 * Runs on its own thread and polls the RmStub batch-event queue for one batch job, showing each
 * event in the BatchDownloadDialog's tree, log list, log table and progress bar. The constructor
 * takes the stub, tree and progress bar from the dialog and zeroes the bar, so the dialog must
 * already hold them. run drains the events that are available and sleeps about 5 ms between events
 * and between empty polls. It ends when terminate() sets the volatile flag or when event 100
 * closes the job. Host objects are expected under the tree root and Hba objects under each host.
 */
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class BatchCBQueueQueryThread extends Thread {

	/**
	 * Job handle passed to every RmStub batch call made here.
	 */
	int jobID;
	/**
	 * Only the value 2 makes driverParamName record each event's parameter name.
	 */
	int batchOpType;
	RmStub rmapi;
	Object entry;
	JTree tree;
	Timer animationTimer;
	JProgressBar downloadProgressBar;
	BatchDownloadDialog batchDownloadDialog;
	DefaultTreeModel treeModel;
	String hostName;
	String driverParam;
	Wwn portWWN;
	boolean global;
	DateFormat time;
	int resultCode;
	String driverParamName;
	/**
	 * Count of progress events so far; progressPoints is the expected total, so the bar reads 100
	 * when they are equal.
	 */
	float progressPoint;
	float progressPoints;
	/**
	 * Volatile, so a terminate() call from another thread is seen by the polling loop without
	 * locking.
	 */
	volatile boolean terminate;

	BatchCBQueueQueryThread(int jobNumber, int opType, float points, BatchDownloadDialog dialog) {
		jobID = jobNumber;
		batchOpType = opType;
		progressPoints = points;
		batchDownloadDialog = dialog;
		rmapi = batchDownloadDialog.getRmapi();
		animationTimer = batchDownloadDialog.getAnimationTimer();
		tree = batchDownloadDialog.getTree();
		treeModel = (DefaultTreeModel) tree.getModel();
		downloadProgressBar = batchDownloadDialog.getDownloadProgressBar();
		progressPoint = 0;
		// The bar is reset when the thread object is built, not when run starts.
		downloadProgressBar.setValue(0);
		terminate = false;
	}

	public void run() {
		BatchEvent batchEvent = new BatchEvent();
		DefaultMutableTreeNode hostNode = null;
		Host host = null;
		Hba hba = null;
		// The root is taken once from row 0. getPathForRow returns null for a tree with no rows,
		// and this line then throws.
		DefaultMutableTreeNode rootNode =
		  (DefaultMutableTreeNode)(tree.getPathForRow(0).getLastPathComponent());

		while (!terminate) {
			// The inner loop drains every queued event before the outer loop sleeps and checks
			// terminate again.
			while (rmapi.RmAreBatchEventsAvailable(jobID)) {
				// Events are present in queue, pull one off and determine what to do with it...
				int returncode = rmapi.RmGetNextBatchEvent(jobID, batchEvent);
				// A non-success return drops the event with no log entry, and the loop asks again
				// whether events remain.
				if (returncode == RmStub.RM_SUCCESS) {

					// Process each event
					int eventID = batchEvent.getEventID();
					hostName = batchEvent.getHostName();
					portWWN = batchEvent.getPortWWN();
					global = batchEvent.isGlobal();
					driverParam = batchEvent.getDriverParamName();
					resultCode = batchEvent.getResultCode();
					// Every event that is read successfully is logged, including one whose host or
					// adapter is then not found in the tree.
					BatchLogEvent newbatchlogevent = new 
						BatchLogEvent(eventID,new Date(),portWWN,hostName,driverParam);
					batchDownloadDialog.addBatchLogEventToList(newbatchlogevent);
					// add the the log table for a GUI display....
					batchDownloadDialog.addBatchLogTableEntry(newbatchlogevent);

					if (batchOpType == 2) {
						driverParamName = batchEvent.getDriverParamName();
					} else {
						driverParamName = "";
					}

					// Unless the event concerns the whole batch, set up the current Host and Hba Objects
					if (eventID != 100 &&
					    eventID != 101) {
						boolean timeToBreak = false;
						host = null;
						hba = null;

						int numberOfHosts = rootNode.getChildCount();

						// A host matches when its toString equals the event's host name, and an
						// adapter when its port WWN equals the event's; for 105, 106 and 107 the
						// host match is enough.
						for (int x = 0; x < numberOfHosts; x++) {
							hostNode = (DefaultMutableTreeNode) rootNode.getChildAt(x);
							// xxx check for null
							host = (Host) hostNode.getUserObject();
							// xxx check for null

							// if we have a match, then break and get the Hba
							if (host.toString().equals(batchEvent.getHostName())) {
								// host-level events need no Hba
								if (eventID == 106 ||
								    eventID == 107 ||
								    eventID == 105) {
									timeToBreak = true;
									break;
								}

								// now traverse the Hbas if we have a match
								int numberOfHbas = hostNode.getChildCount();
								boolean matchFound = false;
								for (int y = 0; y < numberOfHbas; y++) {
									DefaultMutableTreeNode node =
										(DefaultMutableTreeNode)hostNode.getChildAt(y);
									// xxx check for null
									hba = (Hba) node.getUserObject();
									// xxx check for null

									if (hba.getPortWWN().isEqual(batchEvent.getPortWWN())) {
										timeToBreak = true;
										matchFound = true;
										break;
									}
								}

								// A host match with no adapter match lets the search go on to
								// later hosts, so a later host with the same name can still match.
								if (matchFound) {
									break;
								}
							}
							if (timeToBreak) {
								break;
							}
						}
						// an event for a host or adapter that is not in the tree changes no status
						if (!timeToBreak) {
							// continue goes back to the availability check and skips the sleep
							// that follows each handled event.
							continue;
						}
					} 

					switch (eventID) {
						case 100:

							// Reconcile the status of each selected host with its selected hbas,
							// then finish the batch job

							int numberOfHosts1 = rootNode.getChildCount();
							// loop through all hosts
							for (int x = 0; x < numberOfHosts1; x++) {
								hostNode = (DefaultMutableTreeNode) rootNode.getChildAt(x);
								host = (Host) hostNode.getUserObject();
								// Unselected hosts keep their status.
								if (host.isSelected()) {
									switch (host.getOpStatus()) {
										// the host fails if any selected hba failed
										case Host.BATCH_STATUS_FILE_XFER_OK:
											// loop through all of the hbas
											int numberOfHbas1 = hostNode.getChildCount();
											for (int y = 0; y < numberOfHbas1; y++) {
												DefaultMutableTreeNode node =
													(DefaultMutableTreeNode)hostNode.getChildAt(y);
												Hba temphba1 = (Hba) node.getUserObject();
												// The first failing selected adapter is enough to
												// mark the host failed.
												if (temphba1.isSelected() &&
													temphba1.getOpStatus() == Hba.BATCH_STATUS_FAIL) {
													host.setOpStatus(Host.BATCH_STATUS_FAIL);
													break;
												}
											}
											break;

										// every selected hba fails
										case Host.BATCH_STATUS_FILE_XFER_FAIL:
											// loop through all of the hbas
											int numberOfHbas2 = hostNode.getChildCount();
											for (int y = 0; y < numberOfHbas2; y++) {
												DefaultMutableTreeNode node =
													(DefaultMutableTreeNode)hostNode.getChildAt(y);
												Hba temphba2 = (Hba) node.getUserObject();
												if (temphba2.isSelected()) {
													temphba2.setOpStatus(Hba.BATCH_STATUS_FAIL);
												}
											}
											break;
										default:
											break;
									}
								}
							}

							// The dialog is updated before the job is closed in the stub; the
							// thread then returns without checking terminate.
							batchDownloadDialog.setTreeEditMode(1);
							batchDownloadDialog.batchOpCompletionHandler();
							rmapi.RmBOECloseBatchJob(jobID);
							batchDownloadDialog.prepareToStop();
							return;

						case 101:
							// Starts the job in the stub; no status or progress changes.
							rmapi.RmBOEExecuteBatchJob(jobID);
							break;

						case 102:
							// Events 102 and 108 set adapter status 3 and count no progress.
							hba.setOpStatus(3);
							break;

						case 103:
							hba.setOpStatus(Hba.BATCH_STATUS_SUCCESS);
							// Events 103, 104, 109, 110 and 111 adjust the host counters as well
							// as progress; 106 and 107 move the bar but change no counters.
							batchDownloadDialog.adjustHostCounters(host, true);
							progressPoint++;
							// With 8 points and 3 events, 37.5 is truncated to 37.
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 104:
							hba.setOpStatus(Hba.BATCH_STATUS_FAIL);
							batchDownloadDialog.adjustHostCounters(host, false);
							progressPoint++;
							// progressPoint is at least 1 here, so if progressPoints is 0 the
							// float division gives Infinity, which casts to Integer.MAX_VALUE.
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 105:
							host.setOpStatus(Host.BATCH_STATUS_IN_PROGRESS);
							break;

						case 106:
							host.setOpStatus(Host.BATCH_STATUS_FILE_XFER_OK);
							progressPoint++;
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 107:
							host.setOpStatus(Host.BATCH_STATUS_FILE_XFER_FAIL);
							progressPoint++;
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 108:
							hba.setOpStatus(3);
							break;

						case 109:
							hba.setOpStatus(Hba.BATCH_STATUS_FAIL);
							batchDownloadDialog.adjustHostCounters(host, false);
							progressPoint++;
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 110:
							hba.setOpStatus(Hba.BATCH_STATUS_SUCCESS);
							batchDownloadDialog.adjustHostCounters(host, true);
							progressPoint++;
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						case 111:
							hba.setOpStatus(Hba.BATCH_STATUS_FAIL);
							batchDownloadDialog.adjustHostCounters(host, false);
							progressPoint++;
							downloadProgressBar.setValue((int) ((progressPoint/progressPoints)*100));
							break;

						default:
							break;
					}
					// yield plus a 5 ms sleep paces event handling. An interrupt is swallowed and
					// the loop goes on, so only terminate() stops it.
					Thread.yield();
					try {
						if (!terminate) { 
							Thread.sleep(5); 
						} else { 
							// After a stop request the method returns at once, leaving remaining
							// events queued and not calling RmBOECloseBatchJob.
							return; 
						}
					}
					catch (InterruptedException e){
					}
				}
			}
			Thread.yield();
			try {
				if (!terminate) {
					Thread.sleep(5);
				} else { 
					// break leaves the outer loop and ends run, the same effect as the return
					// above.
					break;
				}
			}
			catch (InterruptedException e){
			}
		}
	}

	public void terminate() {
		// Only requests a stop; the thread ends after the event or sleep in progress and is not
		// interrupted.
		terminate = true;
	}

}
