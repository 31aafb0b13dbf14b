import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The <code>HostInfo</code> class defines all data for a host.
 * 
 * This class is used when the application communicates with the remote
 * management server to perform Remote Management Server-specific operations. 
 * Only certain operations that are part of the RemoteManagement Server API are
 * performed on the HostInfo structure.
 */
public class HostInfo extends Host implements Serializable
{
    private String FirmwarePath;
    private String DriverPath;
    private String ServerVersion;
    /**
     * Must hold at least 8 bytes. getIpAddressString, writeObject, readObject and sync all index 0
     * through 7, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private byte[] ipAddress;
    
    /**
     * This shadows Host.callStatus. The overridden accessors below read and write only this field.
     */
    private int callStatus;
    

    /**
     * Creates a <code>HostInfo</code> with default properties.
     */
    public HostInfo()
    {
        super();
        // Reassigns the empty name that super() already set, so HostName is never null here.
        HostName = new String();
        FirmwarePath = new String();
        DriverPath = new String();
        ServerVersion = new String();
        ipAddress = new byte[8];
    }

    /**
     * Creates a <code>HostInfo</code> with the specified properties.
     */
    public HostInfo(String hostname, String firmwarepath, String driverpath, String serverversion)
    {
        super();
        // Each argument is dereferenced, so a null argument throws NullPointerException before
        // ipAddress is allocated.
        HostName = hostname.toString();
        FirmwarePath = firmwarepath.toString();
        DriverPath = driverpath.toString();
        ServerVersion = serverversion.toString();
        ipAddress = new byte[8];
    }
    
    /**
     * Sets the host information to the specified properties.
     */
    public void SetHostInfo(String hostname, String firmwarepath, String driverpath, String serverversion)
    {
        HostName = hostname.toString();
        FirmwarePath = firmwarepath.toString();
        DriverPath = driverpath.toString();
        ServerVersion = serverversion.toString();
    }
    
    /**
     * Gets the file path of the firmware that is installed.
     */
    public String getFirmwarePath()
    {
        return FirmwarePath;
    }
    
    /**
     * Gets the file path of the associated driver that is installed.
     */
    public String getDriverPath()
    {
        return DriverPath;
    }
    
    /**
     * Gets the RemoteManagement Server version that is installed.
     */
    public String getServerVersion()
    {
        return ServerVersion;
    }
    
    /**
     * Sets the file path of the host's firmware.
     */
    public void setFirmwarePath(String firmwarepath)
    {
        FirmwarePath = firmwarepath.toString();
    }
    
    /**
     * Sets the file path of the host's driver.
     */
    public void setDriverPath(String driverpath)
    {
        DriverPath = driverpath.toString();
    }

    
    /**
     * Sets the host IP address.
     */
    public void setIpAddress(byte[] addr)
    {
        // Stores the caller's array itself, so later changes by the caller show through this
        // object. The array must hold at least 8 bytes.
        ipAddress = addr;
    }

    /**
     * Gets the host IP address of this host.
     */
    public byte[] getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Gets the IP address of the host in string format.
     */
    public String getIpAddressString()
    {
        int b;
        String str = "";

            for (int i = 0; i < 8; i++)
            {
                // Bytes are signed, so -5 widens to -5 and toHexString gives "fffffffb". Only the
                // last two digits are kept ("fb"), and 10 becomes "a", padded to "0a". The result
                // is eight upper-case pairs joined by colons, e.g. "0A:FB:..." (23 characters).
                b = ipAddress[i];
                String bStr = Integer.toHexString(b);
                if (bStr.length() == 1)
                    bStr = "0" + bStr;
                else if (bStr.length() > 2)
                    bStr = bStr.substring(bStr.length()-2);
                str += bStr;
                if (i < 7)
                    str += ":";
                }

        return (str.toUpperCase());
    }
    
    /**
     * Sets host call status.
     */
    public void setCallStatus(int status)
    {
        callStatus = status;
    }
    
    /**
     * Gets host call status.
     */
    public int getCallStatus()
    {
        return callStatus;
    }
    
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // The 8 raw bytes are written after the default fields. readObject must consume them in
        // the same order and count.
        out.defaultWriteObject();
        for (int i = 0; i < 8; i++)
        	out.writeByte(ipAddress[i]);
    }
    
    private void readObject(ObjectInputStream in)
	        throws IOException, ClassNotFoundException
	{
        // defaultReadObject restores the ipAddress array first. The loop then overwrites its 8
        // elements with the trailing bytes, which would throw if the restored array were null or
        // shorter than 8.
        in.defaultReadObject();
        for (int i = 0; i < 8; i++)
        	ipAddress[i] = in.readByte();
	}
    
    /**
     * Copies from this object into h, not the other way. The host name and call status are not
     * copied, and h.ipAddress must already hold 8 bytes.
     */
    public void sync(HostInfo h)
    {
        h.FirmwarePath = new String(FirmwarePath);
        h.DriverPath = new String(DriverPath);
        h.ServerVersion = new String(ServerVersion);
        
        for (int i = 0; i < 8; i++)
            h.ipAddress[i] = ipAddress[i];
    }
}
