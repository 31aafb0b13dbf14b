/*
 * Keeps one item per distinct key with a reference count. Adding a known key raises its count,
 * removing lowers it, and an item is dropped once its count reaches zero or less.
 */
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Counts references to keys; a key is held while at least one reference to it remains.
 */
public class ReferenceList implements Serializable
{
    private ArrayList<ReferenceListItem> items;

    public ReferenceList()
    {
        items = new ArrayList<ReferenceListItem>();
    }

    private ReferenceListItem findItem(String key)
    {
        for (ReferenceListItem item : items)
        {
            // Keys are found by a linear search on each item's text.
            if (item.toString().equals(key))
                return item;
        }
        return null;
    }

    public void addReferenceItem(String key)
    {
        ReferenceListItem item = findItem(key);
        if (item != null)
            item.incrementReferenceCount();
        else
            items.add(new ReferenceListItem(key));
    }

    public void removeReferenceItem(String key)
    {
        ReferenceListItem item = findItem(key);
        // Removing a key that is not held does nothing.
        if (item == null)
            return;
        item.decrementReferenceCount();
        if (item.getReferenceCount() <= 0)
            items.remove(item);
    }

    /**
     * Gets the number of distinct keys.
     */
    public int getCount()
    {
        return items.size();
    }

    public void clear()
    {
        items.clear();
    }
}
