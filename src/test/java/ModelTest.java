/*
 * Unit tests of the model classes without any window: HostRange parsing, validity and address
 * counts, Host reference counting, HostInfo formatting, serialization and sync, and the upper-case
 * zero-filled hex text of LoopMapEntry and Wwn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ModelTest
{
    @Test
    public void hostRangeConstructorsCountAndPrintAddresses()
    {
        HostRange dashed = new HostRange("192.0.2.250-192.0.3.5");
        assertTrue(dashed.isValidRange());
        assertEquals("192.0.2.250-192.0.3.5", dashed.rangeString());
        // twelve addresses, less one machine endpoint for the crossed /24
        assertEquals(11, dashed.getAddressesInRange());

        HostRange octets = new HostRange(new String[] {"203", "0", "113", "1"}, new String[] {"203", "0", "113", "9"});
        assertTrue(octets.isValidStartAddr() && octets.isValidEndAddr() && octets.isValidRange());
        // Both ends count: .1 through .9 is nine addresses.
        assertEquals(9, octets.getAddressesInRange());
        assertEquals("203.0.113.9", octets.getEndAddrString());
        HostRange overOctet = new HostRange(new String[] {"203", "0", "113", "256"}, new String[] {"203", "0", "113", "9"});
        // An octet of 256 makes the start invalid and with it the range.
        assertFalse(overOctet.isValidStartAddr() || overOctet.isValidRange());

        HostRange backwards = new HostRange(200L, 100L);
        assertFalse(backwards.isValidRange());
        // A reversed range counts zero addresses rather than a negative number, and equal ends
        // count one.
        assertEquals(0, backwards.getAddressesInRange());
        assertEquals(1, new HostRange(5L, 5L).getAddressesInRange());
        // The dashed text form rejects a reversed range too.
        assertFalse(new HostRange("192.0.2.9-192.0.2.1").isValidRange());
    }

    @Test
    public void hostCountsDistinctReferences()
    {
        Host host = new Host("h");
        host.addAdapter("a1");
        host.addAdapter("a1");
        host.addAdapter("a2");
        host.addFabric("f");
        host.addTarget("t");
        // Adding a1 twice still counts it once, but each add needs its own delete: the first
        // delete leaves two adapters, the second removes a1.
        assertEquals(2, host.getAdapterCount());
        host.deleteAdapter("a1");
        assertEquals(2, host.getAdapterCount());
        host.deleteAdapter("a1");
        assertEquals(1, host.getAdapterCount());
        // clear empties adapters, fabrics and targets alike.
        host.clear();
        assertEquals(0, host.getAdapterCount() + host.getFabricCount() + host.getTargetCount());
    }

    @Test
    public void hostInfoIpStringSerializationAndSync() throws Exception
    {
        HostInfo info = new HostInfo("h", "fw", "drv", "3.0");
        info.addAdapter("a1");
        info.setIpAddress(new byte[] {-5, 10, 0, 127, -128, 1, 2, 3});
        // All eight bytes print as unsigned two-digit upper-case hex: -5 gives FB and -128 gives
        // 80.
        assertEquals("FB:0A:00:7F:80:01:02:03", info.getIpAddressString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(info);
        out.close();
        // A round trip through Java serialization keeps the address, server version and adapter
        // list.
        HostInfo copy = (HostInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(info.getIpAddressString(), copy.getIpAddressString());
        assertEquals("3.0", copy.getServerVersion());
        assertEquals(1, copy.getAdapterCount());

        HostInfo synced = new HostInfo();
        copy.sync(synced);
        assertEquals(info.getIpAddressString(), synced.getIpAddressString());
        // sync is expected to carry the address into its argument but not the host name.
        assertEquals("", synced.getHostName());
    }

    @Test
    public void hexStringsAreZeroFilledUpperCase()
    {
        // A byte of 0x80, negative in Java, still prints as 80.
        assertEquals("80", new LoopMapEntry(LoopMapEntry.LOOPMAP_TYPE_STORAGE, (byte) 0x80).toString());
        assertEquals("0F", new LoopMapEntry(LoopMapEntry.LOOPMAP_TYPE_STORAGE, (byte) 0x0f).toString());
        // Lower-case and one-digit octets are accepted and print normalized, so the text reparses
        // to an equal Wwn; only the last byte differs in the other.
        Wwn wwn = new Wwn("10:00:00:00:c9:ab:0:1");
        assertEquals("10:00:00:00:C9:AB:00:01", wwn.toString());
        assertTrue(wwn.isEqual(new Wwn(wwn.toString())));
        assertFalse(wwn.isEqual(new Wwn("10:00:00:00:C9:AB:00:02")));
    }
}
