/*
 * Resets the stub's host range discovery status to 0 when built; run then passes the range list to
 * out-of-band discovery on its own thread.
 */
import java.util.ArrayList;

public class HostRangeDiscoveryThread extends Thread
{
    ArrayList rangeList;
	RmStub rmapi;
    int status;
    
    HostRangeDiscoveryThread(ArrayList rangeList, RmStub rmapi)
    {
        this.rangeList = rangeList;
        this.rmapi = rmapi;
        this.rmapi.RmSetHostRangeDiscStatus(0);
    }
    
    public void run()
    {
        if (rmapi.RmStartOOBHostRangeDiscovery(this.rangeList) != RmStub.RM_SUCCESS)
            return;
    }
}
