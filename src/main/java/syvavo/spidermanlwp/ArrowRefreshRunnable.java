/*
 * Refreshes the tutorial arrows on the UI thread from the fragment's current view and selected
 * page.
 */
package syvavo.spidermanlwp;

class ArrowRefreshRunnable implements Runnable {
    final TutorialPageListener listener;

    ArrowRefreshRunnable(final TutorialPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	listener.tutorialFragment.updateArrows(listener.tutorialFragment.getView());
    }
  }
