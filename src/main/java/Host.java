import java.io.Serializable;

/**
 * The <code>Host</code> class renders a host.
 * 
 * A host is a machine on which RemoteManagement Server/Adapter api has been
 * initialized.
 */
public class Host implements Serializable
{
    /**
     * The host name is public and HostInfo assigns it directly, bypassing setHostName. toString
     * returns this field, so a default-constructed host prints as an empty string.
     */
    public String HostName;
    public boolean localHost;
    public boolean selected;

    /**
     * Holds one of the BATCH_STATUS_* codes. setOpStatus does not check the range, so any int can
     * be stored.
     */
    public int opStatus;
    /**
     * These three counters are only changed through the init/increment/decrement methods below.
     * None of them has a floor or a ceiling.
     */
    public int outstandingHbaCount;
    public int hbaSuccessCount;
    public int hbaFailureCount;
    public String ipAddressString;

    private ReferenceList fabricReferenceList;    
    private ReferenceList adapterReferenceList;
    private ReferenceList targetReferenceList;
    
    /**
     * HostInfo declares its own callStatus and overrides both accessors. On a HostInfo,
     * getCallStatus and setCallStatus therefore reach that field, not this one.
     */
    private int callStatus;
 
    /** The host is ready for operation */
    public static final int BATCH_STATUS_IDLE = 0;
    /** The performed operation was a success for the host */
    public static final int BATCH_STATUS_SUCCESS = 1;
    /** The performed operation was a failure for the host */
    public static final int BATCH_STATUS_FAIL = 2;
    /** The Firmware download file transfer was ok */
    public static final int BATCH_STATUS_FILE_XFER_OK = 3;
    /** The Firmware download file transfer failed */
    public static final int BATCH_STATUS_FILE_XFER_FAIL = 4;
    /** The host is currently executing the operation */
    public static final int BATCH_STATUS_IN_PROGRESS = 5;
    /** The host is currently waiting to operate */
    public static final int BATCH_STATUS_WAITING = 6;


    /**
     * Creates a <code>Host</code> with default properties.
     */
    public Host()
    {
        HostName = new String();
        selected = false;
        opStatus = Host.BATCH_STATUS_IDLE;
        outstandingHbaCount = 0;
        hbaSuccessCount = 0;
        hbaFailureCount = 0;
        // Starts null, and setIpAddressString ignores null. Once a value is set, it can be
        // replaced but never cleared back to null.
        ipAddressString = null;
        fabricReferenceList = new ReferenceList();    
        adapterReferenceList = new ReferenceList();
        targetReferenceList = new ReferenceList();
    }

    /**
     * Creates a <code>Host</code> with the specified properties.
     */
    public Host(String name)
    {
        // toString on a null name throws NullPointerException, so this constructor never leaves
        // HostName null.
        HostName = name.toString();
        selected = false;
        opStatus = Host.BATCH_STATUS_IDLE;
        outstandingHbaCount = 0;
        hbaSuccessCount = 0;
        hbaFailureCount = 0;
        ipAddressString = null;
        fabricReferenceList = new ReferenceList();    
        adapterReferenceList = new ReferenceList();
        targetReferenceList = new ReferenceList();
    }

    /**
     * Gets the name of the host.
     */
    public String getHostName()
    {
        return HostName;
    }
    
    /**
     * Sets the name of the host.
     */
    public void setHostName(String name)
    {
        // Throws NullPointerException on a null name, leaving the old name in place.
        HostName = name.toString();
    }
    
    /**
     * Identifies whether this is the local host.
     */
    public boolean isLocalHost()
    {
        return localHost;
    }
    
    /**
     * Sets whether this is the local host.
     */
    public void setLocalHost(boolean localhost)
    {
        localHost = localhost;
    }

    /**
     * Sets the IP address of the host as a string.
     */
    public void setIpAddressString(String ipAddr)
    {
        // A null argument is ignored and the previous string is kept.
        if (ipAddr != null)
        {
            ipAddressString = new String(ipAddr);
        }
    }
    
    /**
     * Gets the IP address of the host, as a string.
     */
    public String getIpAddressStr()
    {
        return ipAddressString;
    }
    
    /**
     * Marks whether the host is currently selected.
     */
    public void setSelected(boolean s)
    {
        selected = s;
    }
    
    /**
     * Indicates whether the host is currently selected.
     */
    public boolean isSelected()
    {
        return selected;
    }
    
    /**
     * Adds a fabric reference.
     */
    public void addFabric(String fabric)
    {
        fabricReferenceList.addReferenceItem(fabric);
    }
    
    /**
     * Adds an adapter reference.
     */
    public void addAdapter(String adapter)
    {
        adapterReferenceList.addReferenceItem(adapter);
    }
    
    /**
     * Adds a target reference.
     */
    public void addTarget(String target)
    {
        targetReferenceList.addReferenceItem(target);
    }
    
    /**
     * Deletes a fabric reference.
     */
    public void deleteFabric(String fabric)
    {
        fabricReferenceList.removeReferenceItem(fabric);
    }
    
    /**
     * Deletes an adapter reference.
     */
    public void deleteAdapter(String adapter)
    {
        adapterReferenceList.removeReferenceItem(adapter);
    }
    
    /**
     * Deletes a target reference.
     */
    public void deleteTarget(String target)
    {
        targetReferenceList.removeReferenceItem(target);
    }
    
    /**
     * Gets the fabric reference counter.
     */
    public int getFabricCount()
    {
        return fabricReferenceList.getCount();
    }
    
    /**
     * Gets the adapter reference counter.
     */
    public int getAdapterCount()
    {
        return adapterReferenceList.getCount();
    }
    
    /**
     * Gets the target reference counter.
     */
    public int getTargetCount()
    {
        return targetReferenceList.getCount();
    }
    
    /**
     * Clears all reference lists.
     */
    public void clear()
    {
        // Only the three reference lists are emptied. The name, status, IP string and adapter
        // counters keep their values.
        fabricReferenceList.clear();
        adapterReferenceList.clear();
        targetReferenceList.clear();
    }
    
    /**
     * Gets the operation status of this host.
     */
    public int getOpStatus()
    {
        return opStatus;
    }
    
    /**
     * Sets the operation status of this host.
     */
    public void setOpStatus(int status)
    {
        opStatus = status;
    }
    
    /**
     * Initializes the counter of outstanding Adapters
     * this host contains.
     */
    public void initOutstandingHbaCount()
    {
        outstandingHbaCount = 0;
    }
    
    /**
     * Incrementing counter of Host's outstanding Adapters
     */
    public void incrementOutstandingHbaCount()
    {
        // Each increment needs a matching decrement. If decrements outnumber increments, the count
        // goes negative.
        outstandingHbaCount++;
    }
    
    /**
     * Decrementing counter of Host's outstanding Adapters
     */
    public void decrementOutstandingHbaCount()
    {
        // No lower bound is enforced. Calling this after the count reaches 0 gives -1.
        outstandingHbaCount--;
    }
    
    /**
     * Returns the count of outstanding Adapters the Host had.
     */
    public int getOutstandingHbaCount()
    {
        return outstandingHbaCount;
    }

    /**
     * Initializes the counter of successful Adapters
     * the Host had.
     */
    public void initHbaSuccessCount()
    {
        hbaSuccessCount = 0;
    }
    
    /**
     * Incrementing the counter of successful Adapters
     * the Host had.
     */
    public void incrementHbaSuccessCount()
    {
        hbaSuccessCount++;
    }
    
    /**
     * Getting the counter of successful Adapters
     * the Host had.
     */
    public int getHbaSuccessCount()
    {
        return hbaSuccessCount;
    }

    /**
     * Initializing the counter of failed Adapters
     * the Host had.
     */
    public void initHbaFailureCount()
    {
        hbaFailureCount = 0;
    }
    
    /**
     * Incrementing the counter of failed Adapters
     * the Host had.
     */
    public void incrementHbaFailureCount()
    {
        hbaFailureCount++;
    }
    
    /**
     * Return the counter of failed Adapters
     * the Host had.
     */
    public int getHbaFailureCount()
    {
        return hbaFailureCount;
    }

    /**
     * Sets call status.
     */
    public void setCallStatus(int status)
    {
        callStatus = status;
    }
    
    /**
     * Gets host's current call status.
     */
    public int getCallStatus()
    {
        return callStatus;
    }


    /**
     * Returns the bare host name with no address or status added.
     */
    public String toString() 
    {
        return HostName;
    }
}
