/**
 * The <code>HbaInfo</code> class defines the data of an adapter as the RemoteManagement Server
 * API reports it.
 */
public class HbaInfo extends Hba
{
    private String hostName;
    private String ipAddressString;
    private boolean localHba;
    private Wwn proxyAddress;
    private String fabricName;
    private String firmwareVersion;
    private int iconState;
    private int downloadStatus;
    private int resetStatus;

    public HbaInfo(Wwn portWWN)
    {
        super(portWWN);
    }

    /**
     * Sets the adapter information. ipAddr is null for a host discovered in-band, and proxy is
     * the local adapter through which the adapter is reached.
     */
    public void SetHbaInfo(String hostname, String ipAddr, boolean local, Wwn proxy, String fabric,
                           String firmware, int icon, int download, int reset)
    {
        hostName = hostname;
        ipAddressString = ipAddr;
        localHba = local;
        proxyAddress = proxy;
        fabricName = fabric;
        firmwareVersion = firmware;
        iconState = icon;
        downloadStatus = download;
        resetStatus = reset;
    }

    public String getHostName()
    {
        return hostName;
    }

    public String getIpAddressString()
    {
        return ipAddressString;
    }

    public boolean isLocalHba()
    {
        return localHba;
    }

    public Wwn getProxyAddress()
    {
        return proxyAddress;
    }

    public String getFabricName()
    {
        return fabricName;
    }

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    /**
     * Gets the icon state; 1 means the adapter does not respond.
     */
    public int getIconState()
    {
        return iconState;
    }

    /**
     * Gets the download status; 1 while a firmware download runs.
     */
    public int getDownloadStatus()
    {
        return downloadStatus;
    }

    /**
     * Gets the reset status; 1 while a reset runs.
     */
    public int getResetStatus()
    {
        return resetStatus;
    }
}
