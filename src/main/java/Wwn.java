import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * The <code>Wwn</code> class holds an 8-byte World Wide Name.
 */
public class Wwn implements Serializable
{
    private byte[] wwn;

    /**
     * Creates a <code>Wwn</code> from its text form, e.g. "10:00:00:00:C9:12:34:56".
     */
    public Wwn(String str)
    {
        wwn = new byte[8];
        StringTokenizer tok = new StringTokenizer(str, ":");
        for (int i = 0; i < 8; i++)
            wwn[i] = (byte) Integer.parseInt(tok.nextToken(), 16);
    }

    public boolean isEqual(Wwn w)
    {
        return w != null && Arrays.equals(wwn, w.wwn);
    }

    public String toString()
    {
        String str = "";
        for (int i = 0; i < 8; i++)
        {
            str += Support.toZeroFilledHexString(wwn[i] & 0xff, 1);
            if (i < 7)
                str += ":";
        }
        return str;
    }
}
