/*
 * Posted by BasePagerActivity.scrollToPage onto the main-looper handler, it moves the pager to a
 * logical page, meaning an entry index in the adapter. For animated moves, it first reorders the
 * adapter so the target sits directly beside the current page in the requested direction. The
 * finish action is either stored in the activity for onPageSelected to run, or run here when no
 * move is needed.
 */
package syvavo.spidermanlwp.fragment;

class MovePageRunnable implements Runnable {

    final BasePagerActivity pager;
    private final boolean smoothScroll;
    private final boolean reverse;
    private final int targetIndex;
    private final Runnable onFinish;

    MovePageRunnable(final BasePagerActivity theHost, final boolean theSmoothScroll,
            final boolean theReverse, final int theTargetIndex, final Runnable theOnFinish) {
        pager = theHost;
        smoothScroll = theSmoothScroll;
        reverse = theReverse;
        targetIndex = theTargetIndex;
        onFinish = theOnFinish;
    }

    @Override
    public void run() {
        boolean runPending = false;
        int effectiveIndex = pager.viewPager.getCurrentItem();
        // effectiveIndex is the view position; logicalIndex is the entry shown there.
        int logicalIndex = pager.adapter.indexOfOrder(effectiveIndex);

        if (smoothScroll) {
            if (reverse) {
                pager.adapter.beginUpdate2();
                if (effectiveIndex > 0) {
                    // Example: current view position 3, target entry 5. Entry 5 takes order 2 and
                    // the entry previously at order 2 takes entry 5's old order, so the scroll
                    // goes exactly one page back.
                    pager.adapter.reorder(targetIndex, effectiveIndex - 1);
                } else {
                    // Special case - bring targetPage to 0 and current page to 1
                    pager.adapter.reorder(logicalIndex, 1);
                    pager.adapter.reorder(targetIndex, 0);
                }
                pager.adapter.endUpdate2();
            } else {
                pager.adapter.beginUpdate2();
                if (effectiveIndex < pager.adapter.getCount() - 1) {
                    pager.adapter.reorder(targetIndex, effectiveIndex + 1);
                } else {
                    // Special case - bring targetPage to last and current page to last - 1
                    pager.adapter.reorder(logicalIndex, pager.adapter.getCount() - 2);
                    pager.adapter.reorder(targetIndex, pager.adapter.getCount() - 1);
                }
                pager.adapter.endUpdate2();
            }
        }
        // This lock is shared with onPageSelected, which reads and clears pendingPosition and
        // pendingAction under the same monitor.
        synchronized (pager) {
            if (logicalIndex == targetIndex) {
                // Already on the target page: the action runs after the page update below
                pager.pendingPosition = -1;
                pager.pendingAction = null;
                runPending = true;
            } else {
                pager.pendingPosition = targetIndex;
                pager.pendingAction = onFinish;
            }
        }
        // The target's order is read after the reorder, so this is its new view position.
        pager.viewPager.setCurrentItem(pager.adapter.getOrder(targetIndex), smoothScroll);
        // The field is cleared only if it still names this target, so a newer scrollToPage request
        // keeps its value.
        if (pager.targetPage == targetIndex) {
            pager.targetPage = -1;
        }

        // Otherwise the action runs when the target page is selected
        if (runPending && onFinish != null) {
            onFinish.run();
        }
    }
}
