/*
 * Parses the SAN file once in the constructor into lists of hosts, adapters and targets, and every
 * later answer is computed from those lists. Only adapters and targets of hosts in knownHosts are
 * visible; that list starts with the hosts marked with a mode in the file and the names in the
 * host file, and grows through RmAddOOBHost and range discovery. A batch job is queued by
 * RmBOECreateBatchJob and run on its own thread by RmBOEExecuteBatchJob, and its events are then
 * drained one by one with RmGetNextBatchEvent. pause() waits on this object's monitor, which
 * releases the lock, so these polling calls can run between the simulated steps of a running job
 * or discovery.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the Remote Management API: the native library, the adapters and the remote
 * management servers behind it, none of which can be had here. It simulates the SAN that a
 * plain text file describes (stubs/san.txt, or the file that the system property rm.san names)
 * and computes every answer from that file, from earlier calls and from the arguments. Nothing
 * is ever contacted: addresses are only compared. Hosts added out-of-band are kept in the host
 * file (system property rm.hosts, by default .rmhosts in the user's home directory).
 */
public class RmStub
{
    public static final int RM_SUCCESS = 0;
    public static final int RM_ERROR_UNKNOWN_ADAPTER = 1;
    public static final int RM_ERROR_SERVER_UNAVAILABLE = 2;
    public static final int RM_ERROR_NO_EVENTS = 3;
    public static final int RM_ERROR_BATCH_FAILED = 4;

    /** Milliseconds that each simulated step of a discovery or batch job takes. */
    static final int STEP_PAUSE = 200;

    /** A host of the SAN file; version is null when its server is down. */
    class SanHost
    {
        String name, ip, version, mode;
    }

    class SanAdapter
    {
        SanHost host;
        Wwn wwn;
        String fabric, firmware;
        boolean offline, downloading, resetting;
    }

    class SanTarget
    {
        Wwn hbaWWN, wwn;
        int luns;
    }

    class BatchJob
    {
        int opType;
        String arg, value;
        ArrayList portWWNs;
        LinkedList<BatchEvent> events = new LinkedList<BatchEvent>();
    }

    private String hbanywareVersion = "";
    private String autoPilotVersion = "";
    private ArrayList<SanHost> hosts = new ArrayList<SanHost>();
    private ArrayList<SanAdapter> adapters = new ArrayList<SanAdapter>();
    private ArrayList<SanTarget> targets = new ArrayList<SanTarget>();
    private ArrayList<SanHost> knownHosts = new ArrayList<SanHost>();
    private HashMap<Integer, BatchJob> batchJobs = new HashMap<Integer, BatchJob>();
    private int nextJobID = 1;
    private int hostRangeDiscStatus;
    private File hostFile;

    public RmStub()
    {
        String san = System.getProperty("rm.san", "stubs/san.txt");
        hostFile = new File(System.getProperty("rm.hosts",
            new File(System.getProperty("user.home"), ".rmhosts").getPath()));
        try
        {
            for (String line : Files.readAllLines(new File(san).toPath()))
            {
                String[] tok = line.trim().split("\\s+");
                List<String> flags = Arrays.asList(tok).subList(Math.min(tok.length, 5), tok.length);
                if (tok[0].equals("version"))
                {
                    hbanywareVersion = tok[1];
                    autoPilotVersion = tok[2];
                }
                else if (tok[0].equals("host"))
                {
                    SanHost h = new SanHost();
                    h.name = tok[1];
                    h.ip = tok[2];
                    h.version = tok[3].equals("down") ? null : tok[3];
                    h.mode = tok.length > 4 ? tok[4] : "";
                    hosts.add(h);
                    if (!h.mode.equals(""))
                        knownHosts.add(h);
                }
                else if (tok[0].equals("hba"))
                {
                    SanAdapter a = new SanAdapter();
                    a.host = findHost(tok[1]);
                    a.wwn = new Wwn(tok[2]);
                    a.fabric = tok[3];
                    a.firmware = tok[4];
                    a.offline = flags.contains("offline");
                    a.downloading = flags.contains("downloading");
                    a.resetting = flags.contains("resetting");
                    adapters.add(a);
                }
                else if (tok[0].equals("target"))
                {
                    SanTarget t = new SanTarget();
                    t.hbaWWN = new Wwn(tok[1]);
                    t.wwn = new Wwn(tok[2]);
                    t.luns = Integer.parseInt(tok[3]);
                    targets.add(t);
                }
            }
            if (hostFile.exists())
            {
                for (String name : Files.readAllLines(hostFile.toPath()))
                {
                    SanHost h = findHost(name.trim());
                    if (h != null && !knownHosts.contains(h))
                        knownHosts.add(h);
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + san + " or " + hostFile, e);
        }
    }

    private SanHost findHost(String nameOrAddr)
    {
        for (SanHost h : hosts)
        {
            if (h.name.equals(nameOrAddr) || h.ip.equals(nameOrAddr))
                return h;
        }
        return null;
    }

    /** Finds an adapter of a known host. */
    private SanAdapter findAdapter(Wwn wwn)
    {
        for (SanAdapter a : adapters)
        {
            if (a.wwn.isEqual(wwn) && knownHosts.contains(a.host))
                return a;
        }
        return null;
    }

    private void fillHbaInfo(SanAdapter a, HbaInfo hba)
    {
        Wwn proxy = null;
        for (SanAdapter l : adapters)
        {
            if (proxy == null && a.host.mode.equals("inband") && l.host.mode.equals("local"))
                proxy = l.wwn;
        }
        hba.SetHbaInfo(a.host.name, a.host.mode.equals("") ? a.host.ip : null, a.host.mode.equals("local"),
            proxy, a.fabric, a.firmware, a.offline ? 1 : 0, a.downloading ? 1 : 0, a.resetting ? 1 : 0);
    }

    private void pause()
    {
        try
        {
            wait(STEP_PAUSE);
        }
        catch (InterruptedException e)
        {
        }
    }

    public String RmGetHBAnywareVersion()
    {
        return hbanywareVersion;
    }

    public String RmGetAutoPilotVersion()
    {
        return autoPilotVersion;
    }

    public String RmGetPlatform()
    {
        return System.getProperty("os.name");
    }

    /**
     * Gets a new HbaInfo for each adapter of every known host.
     */
    public synchronized ArrayList RmGetHbaList()
    {
        ArrayList list = new ArrayList();
        for (SanAdapter a : adapters)
        {
            if (knownHosts.contains(a.host))
            {
                HbaInfo hba = new HbaInfo(a.wwn);
                fillHbaInfo(a, hba);
                list.add(hba);
            }
        }
        return list;
    }

    /**
     * Gets a new ScsiTargetInfo for each target seen through the adapter.
     */
    public synchronized ArrayList RmGetTargetList(Wwn hbaWWN)
    {
        ArrayList list = new ArrayList();
        for (SanTarget t : targets)
        {
            if (t.hbaWWN.isEqual(hbaWWN) && findAdapter(hbaWWN) != null)
                list.add(new ScsiTargetInfo(t.hbaWWN, t.wwn, t.luns));
        }
        return list;
    }

    /**
     * Reads the adapter's current attributes into hba.
     */
    public synchronized int RmGetHbaAttributes(Wwn portWWN, HbaInfo hba)
    {
        SanAdapter a = findAdapter(portWWN);
        if (a == null)
            return RM_ERROR_UNKNOWN_ADAPTER;
        fillHbaInfo(a, hba);
        return RM_SUCCESS;
    }

    /**
     * Reads the target's current LUN count into target.
     */
    public synchronized int RmGetTargetAttributes(Wwn hbaWWN, Wwn targetWWN, ScsiTargetInfo target)
    {
        for (SanTarget t : targets)
        {
            if (t.hbaWWN.isEqual(hbaWWN) && t.wwn.isEqual(targetWWN) && findAdapter(hbaWWN) != null)
            {
                target.setLunCount(t.luns);
                return RM_SUCCESS;
            }
        }
        return RM_ERROR_UNKNOWN_ADAPTER;
    }

    /**
     * Fills hi for the host that owns the adapter portWWN, reached through proxy when it is not
     * null.
     */
    public synchronized int RmGetServerAttributes(Wwn proxy, Wwn portWWN, HostInfo hi)
    {
        SanAdapter a = findAdapter(portWWN);
        if (a == null || (proxy != null && findAdapter(proxy) == null))
            return RM_ERROR_UNKNOWN_ADAPTER;
        if (a.host.version == null)
            return RM_ERROR_SERVER_UNAVAILABLE;
        hi.SetHostInfo(a.host.name, "", "", a.host.version);
        long ip = new HostRange(a.host.ip + "-" + a.host.ip).getStartAddr();
        byte[] addr = new byte[8];
        for (int i = 0; i < 4; i++)
            addr[i] = (byte) (ip >> (24 - 8 * i));
        hi.setIpAddress(addr);
        return RM_SUCCESS;
    }

    public synchronized int RmAddOOBHost(String host)
    {
        SanHost h = findHost(host);
        if (h == null && host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"))
            return AddHostDialog.ADD_HOST_NO_SERVER;
        if (h == null)
            return AddHostDialog.ADD_HOST_BAD_HOST;
        if (h.version == null)
            return AddHostDialog.ADD_HOST_OOB_NOT_AVAILABLE;
        if (knownHosts.contains(h))
            return AddHostDialog.ADD_HOST_DUPLICATE;
        try (FileWriter w = new FileWriter(hostFile, true))
        {
            w.write(h.name + "\n");
        }
        catch (IOException e)
        {
            return AddHostDialog.ADD_HOST_CANNOT_SAVE;
        }
        knownHosts.add(h);
        return AddHostDialog.ADD_HOST_SUCCESS;
    }

    public synchronized void RmSetHostRangeDiscStatus(int status)
    {
        hostRangeDiscStatus = status;
    }

    /**
     * Makes known every host of the file whose address lies in one of the HostRanges and whose
     * server is up.
     */
    public synchronized int RmStartOOBHostRangeDiscovery(ArrayList rangeList)
    {
        if (rangeList.isEmpty())
            return 1;
        for (Object o : rangeList)
        {
            HostRange range = (HostRange) o;
            pause();
            for (SanHost h : hosts)
            {
                long addr = new HostRange(h.ip + "-" + h.ip).getStartAddr();
                if (addr >= range.getStartAddr() && addr <= range.getEndAddr() &&
                    h.version != null && !knownHosts.contains(h))
                    knownHosts.add(h);
            }
        }
        hostRangeDiscStatus = 1;
        return RM_SUCCESS;
    }

    /**
     * Creates a batch job on the adapters portWWNs: op type 1 downloads the firmware file
     * fileOrParamName, op type 2 sets the driver parameter fileOrParamName to paramValue.
     */
    public synchronized int RmBOECreateBatchJob(int opType, String fileOrParamName, String paramValue,
                                                ArrayList portWWNs)
    {
        BatchJob job = new BatchJob();
        job.opType = opType;
        job.arg = fileOrParamName;
        job.value = paramValue;
        job.portWWNs = portWWNs;
        batchJobs.put(nextJobID, job);
        queueBatchEvent(job, 101, null, null, RM_SUCCESS);
        return nextJobID++;
    }

    public synchronized void RmBOEExecuteBatchJob(int jobID)
    {
        final BatchJob job = batchJobs.get(jobID);
        new Thread() {
            public void run()
            {
                runBatchJob(job);
            }
        }.start();
    }

    private synchronized void runBatchJob(BatchJob job)
    {
        LinkedHashMap<SanHost, ArrayList<SanAdapter>> chosen = new LinkedHashMap<SanHost, ArrayList<SanAdapter>>();
        for (Object o : job.portWWNs)
        {
            SanAdapter a = findAdapter((Wwn) o);
            if (a != null)
                chosen.computeIfAbsent(a.host, h -> new ArrayList<SanAdapter>()).add(a);
        }
        File file = new File(job.arg);
        for (SanHost h : chosen.keySet())
        {
            if (job.opType == 1)
            {
                queueBatchEvent(job, 105, h, null, RM_SUCCESS);
                pause();
                if (!file.isFile() || file.length() == 0)
                {
                    queueBatchEvent(job, 107, h, null, RM_ERROR_BATCH_FAILED);
                    continue;
                }
                queueBatchEvent(job, 106, h, null, RM_SUCCESS);
            }
            for (SanAdapter a : chosen.get(h))
            {
                queueBatchEvent(job, job.opType == 1 ? 102 : 108, h, a, RM_SUCCESS);
                a.downloading = job.opType == 1;
                pause();
                a.downloading = false;
                if (a.offline)
                    queueBatchEvent(job, job.opType == 1 ? 104 : 111, h, a, RM_ERROR_BATCH_FAILED);
                else if (job.opType == 1)
                {
                    a.firmware = file.getName();
                    queueBatchEvent(job, 103, h, a, RM_SUCCESS);
                }
                else if (!job.value.matches("\\d+"))
                    queueBatchEvent(job, 109, h, a, RM_ERROR_BATCH_FAILED);
                else
                    queueBatchEvent(job, 110, h, a, RM_SUCCESS);
            }
        }
        queueBatchEvent(job, 100, null, null, RM_SUCCESS);
    }

    private void queueBatchEvent(BatchJob job, int eventID, SanHost h, SanAdapter a, int resultCode)
    {
        BatchEvent e = new BatchEvent();
        e.SetBatchEvent(eventID, h == null ? "" : h.name, a == null ? null : a.wwn, h == null,
            job.opType == 2 ? job.arg : "", resultCode);
        job.events.add(e);
    }

    public synchronized boolean RmAreBatchEventsAvailable(int jobID)
    {
        BatchJob job = batchJobs.get(jobID);
        return job != null && !job.events.isEmpty();
    }

    /**
     * Copies the job's next event into batchEvent and takes it off the queue.
     */
    public synchronized int RmGetNextBatchEvent(int jobID, BatchEvent batchEvent)
    {
        if (!RmAreBatchEventsAvailable(jobID))
            return RM_ERROR_NO_EVENTS;
        BatchEvent e = batchJobs.get(jobID).events.removeFirst();
        batchEvent.SetBatchEvent(e.getEventID(), e.getHostName(), e.getPortWWN(), e.isGlobal(),
            e.getDriverParamName(), e.getResultCode());
        return RM_SUCCESS;
    }

    public synchronized void RmBOECloseBatchJob(int jobID)
    {
        batchJobs.remove(jobID);
    }
}
