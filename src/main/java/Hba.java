import java.io.Serializable;

/**
 * The <code>Hba</code> class renders an adapter in a batch operation.
 */
public class Hba implements Serializable
{
    /** The performed operation was a success for the adapter */
    public static final int BATCH_STATUS_SUCCESS = 1;
    /** The performed operation was a failure for the adapter */
    public static final int BATCH_STATUS_FAIL = 2;

    private Wwn portWWN;
    private boolean selected;
    private int opStatus;

    public Hba(Wwn portWWN)
    {
        this.portWWN = portWWN;
    }

    public Wwn getPortWWN()
    {
        return portWWN;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean s)
    {
        selected = s;
    }

    public int getOpStatus()
    {
        return opStatus;
    }

    public void setOpStatus(int status)
    {
        opStatus = status;
    }

    public String toString()
    {
        return portWWN.toString();
    }
}
