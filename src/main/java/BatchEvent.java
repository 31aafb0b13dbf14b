/**
 * The <code>BatchEvent</code> class holds one event of a batch job's queue.
 */
public class BatchEvent
{
    private int eventID;
    private String hostName;
    private Wwn portWWN;
    private boolean global;
    private String driverParamName;
    private int resultCode;

    /**
     * Sets the event. global is true for an event that concerns the whole batch.
     */
    public void SetBatchEvent(int eventID, String hostName, Wwn portWWN, boolean global,
                              String driverParamName, int resultCode)
    {
        this.eventID = eventID;
        this.hostName = hostName;
        this.portWWN = portWWN;
        this.global = global;
        this.driverParamName = driverParamName;
        this.resultCode = resultCode;
    }

    public int getEventID()
    {
        return eventID;
    }

    public String getHostName()
    {
        return hostName;
    }

    public Wwn getPortWWN()
    {
        return portWWN;
    }

    public boolean isGlobal()
    {
        return global;
    }

    public String getDriverParamName()
    {
        return driverParamName;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
