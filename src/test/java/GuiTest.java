/*
 * Base for the Swing tests: each test gets a fresh RmStub and main window, and static helpers run
 * code on the event thread, poll for a condition, close the modal message the code under test
 * shows, search component and tree contents, and select tree nodes by their text.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the main window on stubs/san.txt with an empty host file, under the display of
 * xvfb-run, and closes every window afterwards.
 */
public abstract class GuiTest
{
    RmStub rm;
    HBAnyware hBAnyware;

    @Before
    public void startMainWindow() throws Exception
    {
        // A unique temporary path is made and then deleted, so the stub starts with no host file
        // and no out-of-band hosts from earlier runs; the first RmAddOOBHost creates the file.
        File hosts = File.createTempFile("rmhosts", ".txt");
        hosts.delete();
        hosts.deleteOnExit();
        // Must be set before the stub is built, since its constructor reads the property; it also
        // undoes any path an earlier test set.
        System.setProperty("rm.hosts", hosts.getPath());
        rm = new RmStub();
        hBAnyware = new HBAnyware(rm, "HBA Manager");
    }

    @After
    public void closeWindows() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
            {
                // The polling thread and discovery timer are stopped before disposal so they do
                // not keep running after the window is gone.
                if (w instanceof HBAnyware)
                {
                    ((HBAnyware) w).pollingThread.stopThread();
                    ((HBAnyware) w).discoveryTimer.stop();
                }
                w.dispose();
            }
        });
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(BooleanSupplier condition) throws Exception
    {
        // Checks up to 300 times at 50 ms, failing after about 15 seconds.
        for (int i = 0; !condition.getAsBoolean(); i++)
        {
            assertTrue(i < 300);
            Thread.sleep(50);
        }
    }

    /**
     * Waits for the message that the event thread shows, closes it and gives its text.
     */
    static String closeMessage() throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    // A JOptionPane dialog holds the option pane as its content pane's only
                    // component; the pane is kept so its message can be read after disposal.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    onEdt(w::dispose);
                    // lets the code after the message run
                    onEdt(() -> { });
                    return pane.getMessage().toString();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message was shown");
    }

    static boolean showsText(Container c, String text)
    {
        // Searches depth first; a JLabel is itself a Container, so the recursion also looks inside
        // labels.
        for (Component child : c.getComponents())
        {
            if ((child instanceof JLabel && text.equals(((JLabel) child).getText())) ||
                (child instanceof Container && showsText((Container) child, text)))
                return true;
        }
        return false;
    }

    static DefaultMutableTreeNode findNode(JTree tree, String name)
    {
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Matches on the user object's text and gives the first match in post-order, or null,
            // so a name not in the tree makes select throw NullPointerException.
            if (node.getUserObject().toString().equals(name))
                return node;
        }
        return null;
    }

    static void select(JTree tree, String... names) throws Exception
    {
        TreePath[] paths = new TreePath[names.length];
        for (int i = 0; i < names.length; i++)
            paths[i] = new TreePath(findNode(tree, names[i]).getPath());
        // Replaces any earlier selection.
        onEdt(() -> tree.setSelectionPaths(paths));
    }
}
