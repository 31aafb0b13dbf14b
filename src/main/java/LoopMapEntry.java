import java.io.Serializable;

/**
  * The <code>LoopMapEntry</code> class defines the details of a loop map entry device;
  * This class does not contain a reference to the adapter to which the device
  * is attached.
  * <p>
  * This class will typically be instantiated in the process of obtaining the
  * loop map (HBA loop map) of an adapter. Its use also applies to any object 
  * obtained using the RemoteManagement Server API.
  */
public class LoopMapEntry implements Serializable
{
    // Data declarations
    byte type;                         /* Type of device */
    /**
     * Java bytes are signed, so getAlpa returns values of 0x80 and above as negative numbers.
     */
    byte alpa;

    // Types of devices
    public static final byte LOOPMAP_TYPE_ADAPTER = 0x01;
    /**
     * The type codes are distinct bits (1, 2, 4). The default type 0 matches none of them.
     */
    public static final byte LOOPMAP_TYPE_LOCALADAPTER = 0x02;
    public static final byte LOOPMAP_TYPE_STORAGE = 0x04;

    public static final String LOOPMAP_TYPE_STRING_ADAPTER = "Adapter";
    public static final String LOOPMAP_TYPE_STRING_LOCAL_ADAPTER = "Local Adapter";
    public static final String LOOPMAP_TYPE_STRING_STORAGE = "Storage";

    /**
     * Creates a <code>LoopMapEntry</code> with default properties.
     */
    public LoopMapEntry()
    {
        type = 0;
        alpa = 0;
    }

    /**
     * Creates a <code>LoopMapEntry</code> with the specified properties.
     */
    public LoopMapEntry(byte type, byte alpa)
    {
        this.type = type;
        this.alpa = alpa;
    }

    /**
     * Sets loop map entry attributes.
     */
    public void SetLoopMapEntry(byte type, byte alpa)
    {
        this.type = type;
        this.alpa = alpa;
    }

    /**
     * Gets type of loop map entry.
     */
    public byte getType()
    {
        return type;
    }

    /**
     * Gets alpa of loop map entry.
     */
    public byte getAlpa()
    {
        return alpa;
    }

    public String toString()
    {
        // If the helper returns more than two characters, only the last two are kept, so the
        // result is at most two hex digits.
        String alpaStr = Support.toZeroFilledHexString(alpa, 1);
        if (alpaStr.length() > 2)
            alpaStr = alpaStr.substring(alpaStr.length()-2);
        return alpaStr;
    }
}
