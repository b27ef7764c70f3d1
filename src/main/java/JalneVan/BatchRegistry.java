package JalneVan;

import java.util.ArrayList;

/**
 * Steps whose rows were prepared ahead (a batch): ScriptOperation replays the registered rows of
 * such a step instead of running it, and hands the registry the view of the inputs it was called
 * with. Slot i of each list belongs to the i-th registered step.
 */
public class BatchRegistry
{
    /**
     * Static and shared by every thread; each method holds the class lock.
     */
    private static final ArrayList<BatchCapable> steps = new ArrayList<BatchCapable>();
    private static final ArrayList<NamespaceView> views = new ArrayList<NamespaceView>();
    private static final ArrayList<OperationContext[]> contexts = new ArrayList<OperationContext[]>();

    public static synchronized int indexOf(BatchCapable step)
    {
        for (int i = 0; i < steps.size(); i++) {
            // Compared by identity, not equals(); an unregistered step gives -1.
            if (steps.get(i) == step) return i;
        }
        return -1;
    }

    public static synchronized void setView(NamespaceView view, int index)
    {
        // index must belong to a registered step: -1 or a larger index makes set() throw
        // IndexOutOfBoundsException.
        views.set(index, view);
    }

    public static synchronized OperationContext[] getContexts(int index)
    {
        return contexts.get(index);
    }
}
