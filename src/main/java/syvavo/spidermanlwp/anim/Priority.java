/*
 * AnimController request levels; notifications share level 2, so a later one replaces an earlier
 * one.
 */
package syvavo.spidermanlwp.anim;

public enum Priority {
    IDLE(0),
    TOUCH(1),
    NOTIFY_SMS(2),
    NOTIFY_EMAIL(2),
    NOTIFY_CALL(2);

    public final int priority;

    private Priority(int priority) {
        this.priority = priority;
    }
}
