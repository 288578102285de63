/*
 * Exercises the animation layer: AnimController picking clips by Priority, AnimClip trees whose
 * children run after their parent's own time is used up, and RandomDelayClip lengths. Each test
 * clip is a DelayClip whose listener appends to the shared log. On start it writes its bare name,
 * on update "name done" and on end "name end". starts() recovers the order clips started by
 * keeping only entries without a space. Everything is driven through advance(seconds), so each
 * outcome follows from the sums of those steps.
 */
package syvavo.spidermanlwp.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimControllerTest {

    /** Records the names of the clips as they start and the events of each clip. */
    private final List<String> log = new ArrayList<String>();

    /**
     * Names passed here must not contain a space, or starts() would drop their start entries.
     */
    private AnimClip clip(final String name, float seconds) {
        AnimClip clip = new DelayClip(seconds);
        clip.addListener(new AnimClipListener() {
            public void onClipStart(AnimClip c) {
                log.add(name);
            }

            public void onClipUpdate(AnimClip c) {
                log.add(name + " done");
            }

            public void onClipEnd(AnimClip c) {
                log.add(name + " end");
            }
        });
        return clip;
    }

    /** The clips in the order they started. */
    private List<String> starts() {
        List<String> starts = new ArrayList<String>();
        for (String entry : log) {
            if (!entry.contains(" ")) {
                starts.add(entry);
            }
        }
        return starts;
    }

    @Test
    public void aRequestPlaysOneClipOfItsStateAfterTheCurrentOneAndLowerRequestsAreIgnored() {
        AnimController controller = new AnimController();
        controller.addClip(Priority.IDLE, clip("idle", 1));
        controller.addClip(Priority.TOUCH, clip("touch", 1));
        controller.addClip(Priority.NOTIFY_SMS, clip("sms", 1));
        controller.addClip(Priority.NOTIFY_EMAIL, clip("email", 1));

        // The three requests arrive 0.5 s into the 1 s idle clip. Seven steps of 0.5 s make 3.5 s
        // in all, which leaves time after idle and one 1 s request clip for idle to start again;
        // the loop below checks that.
        controller.advance(0.5f);
        controller.requestState(Priority.NOTIFY_SMS);
        controller.requestState(Priority.TOUCH);
        controller.requestState(Priority.NOTIFY_EMAIL);
        for (int i = 0; i < 6; i++) {
            controller.advance(0.5f);
        }
        List<String> starts = starts();
        assertEquals("idle", starts.get(0));
        assertEquals("the highest request of equal level, last one wins", "email", starts.get(1));
        for (String later : starts.subList(2, starts.size())) {
            assertEquals("one clip per request, then idle again", "idle", later);
        }
    }

    @Test
    public void theSameIdleClipNeverPlaysTwiceInARow() {
        AnimController controller = new AnimController();
        controller.addClip(Priority.IDLE, clip("a", 0.1f));
        controller.addClip(Priority.IDLE, clip("b", 0.1f));
        controller.addClip(Priority.IDLE, clip("c", 0.1f));
        // Two hundred steps of 0.1 s match the clips' 0.1 s length, so about one start per step is
        // possible. Requiring more than 100 starts makes the neighbour check below compare many
        // picks.
        for (int i = 0; i < 200; i++) {
            controller.advance(0.1f);
        }
        List<String> starts = starts();
        assertTrue(starts.size() > 100);
        for (int i = 1; i < starts.size(); i++) {
            assertNotEquals(starts.get(i - 1), starts.get(i));
        }
    }

    @Test
    public void childrenStartWhenTheirParentsOwnTimeIsUsedUp() {
        AnimClip parent = clip("parent", 1);
        AnimClip child = clip("child", 0.5f);
        parent.addChild(child);
        parent.reset();
        // The parent's own 1 s plus the child's 0.5 s gives 1.5 s.
        assertEquals(1.5f, parent.getTotalDuration(), 0.0001f);

        parent.advance(0.8f);
        assertEquals("[parent]", log.toString());
        assertFalse(parent.isComplete());

        // 0.8 + 0.4 = 1.2 s, which uses up the parent's own 1 s. The 0.2 s left over carries into
        // the child in the same call, so the child's elapsed time is 0.2 rather than 0.
        parent.advance(0.4f);
        assertTrue(parent.isComplete());
        assertFalse(parent.isTotalComplete());
        assertEquals("[parent, parent done, child]", log.toString());
        assertEquals(0.2f, child.getElapsed(), 0.0001f);

        // Another 0.4 s takes the child to 0.6 s, past its 0.5 s. The log then shows the child's
        // events before the parent's end.
        parent.advance(0.4f);
        assertTrue(parent.isTotalComplete());
        assertEquals("[parent, parent done, child, child done, child end, parent end]", log.toString());
    }

    @Test
    public void aRandomDelayPicksItsLengthOnEachResetWithinItsRange() {
        RandomDelayClip delay = new RandomDelayClip(0.5f, 2.0f);
        AnimClip root = new AnimClip();
        // The bare root adds no time of its own here, because after each reset its total must
        // equal the delay's length.
        root.addChild(delay);
        for (int i = 0; i < 100; i++) {
            root.reset();
            float length = delay.getDuration();
            // The lower bound is inclusive and the upper bound exclusive; 100 resets sample the
            // range.
            assertTrue(length >= 0.5f && length < 2.0f);
            assertEquals(length, root.getTotalDuration(), 0.0001f);
        }
    }

    @Test
    public void aClipIsAddedToOneParentOnly() {
        AnimClip first = new AnimClip();
        AnimClip second = new AnimClip();
        AnimClip child = new DelayClip(1);
        first.addChild(child);
        second.addChild(child);
        assertEquals(1, first.getChildren().size());
        assertEquals(0, second.getChildren().size());
    }
}
