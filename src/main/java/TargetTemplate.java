/*
 * Panel showing a SCSI target's WWN, the WWN of the adapter port it is seen through and its LUN
 * count as a labelled form; getTargetInfo fills the three labels and uses the stored API object
 * only when asked to refresh.
 */
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TargetTemplate extends JPanel
{
	JLabel targetWwnField = new JLabel("");
	JLabel adapterWwnField = new JLabel("");
	JLabel lunCountField = new JLabel("");

	private RmStub rmapi;

	public TargetTemplate(RmStub rmapi)
	{
		this.rmapi = rmapi;
		HbaGeneralTemplate.layOutForm(this, new String[] {"Target WWN:", "Adapter Port WWN:", "Number of LUNs:"},
			new JLabel[] {targetWwnField, adapterWwnField, lunCountField});
	}

	/**
	 * Shows the target; refresh reads its LUN count afresh first.
	 */
	public void getTargetInfo(ScsiTargetInfo target, boolean refresh)
	{
		targetWwnField.setText(target.toString());
		adapterWwnField.setText(target.getHbaWWN().toString());
		// With refresh false, && skips the API call and the count target already holds is shown.
		if (refresh && rmapi.RmGetTargetAttributes(target.getHbaWWN(), target.getTargetWWN(), target) != RmStub.RM_SUCCESS)
			lunCountField.setText("Unknown");
		else
			lunCountField.setText(Integer.toString(target.getLunCount()));
	}
}
