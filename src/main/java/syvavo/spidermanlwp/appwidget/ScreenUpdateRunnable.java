/*
 * Carries a purchase flag captured at post time. When the main-thread handler runs it, it passes
 * that flag to the owning page's updatePreferences.
 */
package syvavo.spidermanlwp.appwidget;

class ScreenUpdateRunnable implements Runnable {

  final ClockSettingsBaseFragment owner;

  private final boolean purchased;

  ScreenUpdateRunnable(final ClockSettingsBaseFragment owner, final boolean purchased) {
    this.owner = owner;
    this.purchased = purchased;
  }

  @Override
  public void run() {
    owner.updatePreferences(this.purchased);
  }
}
