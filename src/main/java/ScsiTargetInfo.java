/*
 * Holds a target's WWN, the WWN of the adapter it is seen through, its LUN count, and the selected
 * flag that the main window sets. toString gives the target WWN, which the tree uses to find a
 * target's node under an adapter.
 */
import java.io.Serializable;

/**
 * The <code>ScsiTargetInfo</code> class defines a SCSI target as seen through an adapter.
 */
public class ScsiTargetInfo implements Serializable
{
    private Wwn hbaWWN;
    private Wwn targetWWN;
    private int lunCount;
    private boolean selected;

    public ScsiTargetInfo(Wwn hbaWWN, Wwn targetWWN, int lunCount)
    {
        this.hbaWWN = hbaWWN;
        this.targetWWN = targetWWN;
        this.lunCount = lunCount;
    }

    public Wwn getHbaWWN()
    {
        return hbaWWN;
    }

    public Wwn getTargetWWN()
    {
        return targetWWN;
    }

    public int getLunCount()
    {
        return lunCount;
    }

    public void setLunCount(int count)
    {
        lunCount = count;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean s)
    {
        selected = s;
    }

    public String toString()
    {
        return targetWWN.toString();
    }
}
