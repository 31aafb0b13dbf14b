/*
 * Holds one row of a batch job's log: the time, the host, the adapter port, the driver parameter
 * and an event ID. toString turns the ID into the text that the batch window's log table shows in
 * its Event column.
 */
import java.util.Date;

/**
 * The <code>BatchLogEvent</code> class is one row of a batch job's log.
 */
public class BatchLogEvent
{
    private int eventID;
    private Date time;
    private Wwn portWWN;
    private String hostName;
    private String driverParam;

    public BatchLogEvent(int eventID, Date time, Wwn portWWN, String hostName, String driverParam)
    {
        this.eventID = eventID;
        this.time = time;
        this.portWWN = portWWN;
        this.hostName = hostName;
        this.driverParam = driverParam;
    }

    public int getEventID()
    {
        return eventID;
    }

    public Date getTime()
    {
        return time;
    }

    public Wwn getPortWWN()
    {
        return portWWN;
    }

    public String getHostName()
    {
        return hostName;
    }

    public String getDriverParam()
    {
        return driverParam;
    }

    /**
     * Gets the text of the event.
     */
    public String toString()
    {
        // IDs 100 to 111 have fixed texts; any other ID shows as "Event" followed by its number,
        // so 112 gives "Event 112".
        switch (eventID)
        {
            case 100: return "Batch job complete";
            case 101: return "Batch job created and ready";
            case 102: return "Firmware download started";
            case 103: return "Firmware download successful";
            case 104: return "Firmware download failed";
            case 105: return "File transfer started";
            case 106: return "File transfer successful";
            case 107: return "File transfer failed";
            case 108: return "Driver parameter change started";
            case 109: return "Driver parameter change rejected";
            case 110: return "Driver parameter change successful";
            case 111: return "Adapter not responding";
            default: return "Event " + eventID;
        }
    }
}
