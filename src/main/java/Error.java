/**
 * Texts for the status codes of the Remote Management calls.
 */
public class Error
{
    /**
     * Gets the status-bar text for a failed call on the host of hba.
     */
    public static String hbaErrorToString(int status, HbaInfo hba)
    {
        String msg;
        switch (status)
        {
            case RmStub.RM_ERROR_UNKNOWN_ADAPTER:
                msg = "the adapter " + hba + " is not known";
                break;
            case RmStub.RM_ERROR_SERVER_UNAVAILABLE:
                msg = "the Remote Management server does not respond";
                break;
            default:
                msg = "error " + status;
                break;
        }
        return "Host " + hba.getHostName() + ": " + msg + ".";
    }
}
