/**
 * String helpers shared by the model classes.
 */
public class Support
{
    /**
     * Gets an IPv4 address held in the low 32 bits as "a.b.c.d", first octet from bits 24-31.
     */
    public static String ipAddrToString(long addr)
    {
        return ((addr >> 24) & 0xff) + "." + ((addr >> 16) & 0xff) + "." +
            ((addr >> 8) & 0xff) + "." + (addr & 0xff);
    }

    /**
     * Gets value in upper-case hex, zero-filled to two digits a byte. A negative value keeps all
     * of its digits.
     */
    public static String toZeroFilledHexString(int value, int bytes)
    {
        String str = Integer.toHexString(value).toUpperCase();
        while (str.length() < bytes * 2)
            str = "0" + str;
        return str;
    }
}
