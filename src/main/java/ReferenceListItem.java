/*
 * Pairs a string key with a reference count that starts at 1 when created; callers raise and lower
 * it, and toString returns the key.
 */
import java.io.Serializable;

public class ReferenceListItem implements Serializable
{
    private String key;
    private int referenceCount;
    
    public ReferenceListItem(String Key)
    {
        key = new String(Key); 
        referenceCount = 1;
    }
    
    public void decrementReferenceCount()
    {
        referenceCount--;
    }
    
    public void incrementReferenceCount()
    {
        referenceCount++;
    }
    
    public int getReferenceCount()
    {
        return referenceCount;
    }
    
    public String toString()
    {
        return key;
    }
}
