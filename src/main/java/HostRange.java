import java.io.Serializable;

/**
 * The <code>HostRange</code> class defines all data for a host range.
 * 
 * This class is needed only for host discovery since it does not use WWN.
 */
public class HostRange implements Serializable
{
    public long startAddr;
    public long endAddr;
    public long addressesInRange;
    public boolean validStartAddr;
    public boolean validEndAddr;
    public boolean validRange;
    
    /**
     * Creates a <code>HostRange</code> with default properties.
     */
    public HostRange()
    {
        startAddr = 0L;
        endAddr = 0L;
        addressesInRange = 0L;
        validStartAddr = false;
        validEndAddr = false;
        validRange = false;
    }
    
    /**
     * Creates a <code>HostRange</code> with the specified start and
     * end address. If the start address is greater then end, then the
     * host range is invalid.
     */
    public HostRange(long startAddr, long endAddr)
    {
        // The validStartAddr and validEndAddr flags stay false here. addressesInRange stays 0 when
        // end is below start.
        this.startAddr = startAddr;
        this.endAddr = endAddr;
        
        if (this.endAddr < this.startAddr)
            validRange = false;
        else
        {
            validRange = true;
            // A single address (start == end) counts as 1.
            addressesInRange = (this.endAddr - this.startAddr) + 1;
        }
    }
    
    /**
     * Creates a <code>HostRange</code> with the specified start and
     * end address contained in the string array. The address strings
     * are not checked for error checking when converting to long.
     */
    public HostRange(String startAddr[], String endAddr[])
    {
        // Both arrays need at least 4 elements. A non-numeric octet throws NumberFormatException.
        // On a failing octet the method returns before either flag is set true, so both read false
        // and the addresses stay 0.
        for (int i = 0; i < 4; i++)
        {
            if (Integer.parseInt(startAddr[i]) < 0 || Integer.parseInt(startAddr[i]) > 255)
            {
                validStartAddr = false;
                validRange = false;
                return;
            }
            
            if (Integer.parseInt(endAddr[i]) < 0 || Integer.parseInt(endAddr[i]) > 255)
            {
                validEndAddr = false;
                validRange = false;
                return;
            }
        }
        
        validStartAddr = true;
        validEndAddr = true;

        // form host range
        this.startAddr = (
            (Long.parseLong(startAddr[0]) << 24) + 
            (Long.parseLong(startAddr[1]) << 16) + 
            (Long.parseLong(startAddr[2]) <<  8) + 
            Long.parseLong(startAddr[3]));
        this.endAddr = (
            (Long.parseLong(endAddr[0]) << 24) + 
            (Long.parseLong(endAddr[1]) << 16) + 
            (Long.parseLong(endAddr[2]) <<  8) + 
            Long.parseLong(endAddr[3]));
        
        if (this.endAddr < this.startAddr)
            validRange = false;
        else
        {
            validRange = true;
            addressesInRange = (this.endAddr - this.startAddr) + 1;
            // should not count machine endpoints
            addressesInRange -= ((this.endAddr >> 8) - (this.startAddr >> 8));
        }
    }
    
    /**
     * Creates a <code>HostRange</code> with the dash notation
     * device range.<br>
     * Device range must adhere to the following format:<br>
     *		<ul><b>
     *		 <li>xxx.xxx.xxx.xxx-xxx.xxx.xxx.xxx</li>
     *		 <li>xxx.xxx.xxx.xxx.xxx.xxx.xxx.xxx</li>
     *		</b></ul>
     */
    public HostRange(String addrRange)
    {
        String range;
        // Turning the dash into a dot lets both formats parse as eight dot-separated fields. Fewer
        // than eight fields makes indexOf return -1 and substring throw. Fields beyond eight are
        // ignored, and octets are not range-checked here.
        range = addrRange.replace('-', '.');
        
        // Add an extra ".", this gets rid of the special case for the last one.
        range += ".";

        int start = 0;
        
        // grab startin address from device range
        endAddr = startAddr = 0;
        for (int i = 0, j = 0; i < 4; i++)
        {
            j = range.indexOf('.', start);
            String tmp = range.substring(start, j);
            int ipFragInt = Integer.parseInt(tmp);
            // Shifts by 24, 16, 8 and 0 bits, so the first field becomes the most significant
            // octet.
            long ipFragLong = ((long) ipFragInt) << (3-i)*8;
            startAddr += ipFragLong;
            start = j + 1;
        }

        // Now grab the end address. 
        for (int i = 0, j = 0; i < 4; i++)
        {
            j = range.indexOf('.', start);
            String tmp = range.substring(start, j);
            int ipFragInt = Integer.parseInt(tmp);
            long ipFragLong = ((long) ipFragInt) << (3-i)*8;
            endAddr += ipFragLong;
            start = j + 1;
        }
        
        if (endAddr < startAddr)
            validRange = false;
        else
        {
            validRange = true;
            // validStartAddr and validEndAddr are never set by this constructor and read false.
            addressesInRange = (endAddr - startAddr) + 1;
            // should not count machine endpoints
            addressesInRange -= ((endAddr >> 8) - (startAddr >> 8));
        }
    }
    
    /**
     * Gets the start address of the host range.
     */
    public long getStartAddr()
    {
        return startAddr;
    }
    
    /**
     * Gets the end address of the host range.
     */
    public long getEndAddr()
    {
        return endAddr;
    }
    
    /**
     * Gets the addresses in the host range.
     */
    public long getAddressesInRange()
    {
        return addressesInRange;
    }
    
    /**
     * Checks to see if the host range is valid.
     */
    public boolean isValidRange()
    {
        return validRange;
    }

    /**
     * Checks to see if the start address is valid.
     */
    public boolean isValidStartAddr()
    {
        return validStartAddr;
    }
    
    /**
     * Checks to see if the end address is valid.
     */
    public boolean isValidEndAddr()
    {
        return validEndAddr;
    }
    
    /**
     * Gets the starting address of the range.
     */
    public String getStartAddrString()
    {
        return Support.ipAddrToString(startAddr);
    }
    
    /**
     * Gets the ending address of the range.
     */
    public String getEndAddrString()
    {
        return Support.ipAddrToString(endAddr);
    }
    
    /**
     * Gets the range.
     */
    public String rangeString()
    {
        return (Support.ipAddrToString(startAddr) + "-" + Support.ipAddrToString(endAddr));
    }
    
    /**
     * Gets the address in the range.
     */
    public String toString()
    {
        return Support.ipAddrToString(startAddr);
    }

}
