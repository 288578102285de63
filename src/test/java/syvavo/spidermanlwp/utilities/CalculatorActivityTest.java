/*
 * Drives CalculatorActivity only through its buttons. It reads two text views: textView1 for the
 * current value or result, and inProgress for the expression typed so far. press() clicks a
 * space-separated run of keys on the same activity, so later presses continue from the state
 * earlier ones left.
 */
package syvavo.spidermanlwp.utilities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvavo.spidermanlwp.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    private CalculatorActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    /** Clicks the keys, separated by spaces, and returns the result display. */
    private String press(String keys) {
        for (String key : keys.split(" ")) {
            activity.findViewById(idOf(key)).performClick();
        }
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    private static int idOf(String key) {
        switch (key) {
            case "+": return R.id.buttonAdd;
            case "-": return R.id.buttonSubtract;
            case "*": return R.id.buttonMultiply;
            case "/": return R.id.buttonDivide;
            case "=": return R.id.buttonEquals;
            case "C": return R.id.buttonClear;
            case "(": return R.id.buttonParenLeft;
            case ")": return R.id.buttonParenRight;
            case "+/-": return R.id.buttonToggleSign;
            case ".": return R.id.buttonDecimalPoint;
            // Any other key must be a digit, 0 to 9, used as an index into the digit button ids.
            // Anything else throws here.
            default: return new int[] {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                    R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9}[Integer.parseInt(key)];
        }
    }

    private String progress() {
        return ((TextView) activity.findViewById(R.id.inProgress)).getText().toString();
    }

    @Test
    public void buttonsComputeAParenthesisedExpressionOnTheDisplay() {
        assertEquals("14", press("2 * ( 3 + 4 ) ="));
    }

    @Test
    public void operatorsApplyStrictlyLeftToRightAndShowTheExpression() {
        // Pressing * applies the pending + first, so 2 + 3 shows 5. Adding 4 = then gives (2 + 3)
        // * 4 = 20, not 14, and = empties the expression line.
        assertEquals("5", press("2 + 3 *"));
        assertEquals("2 + 3 * ", progress());
        assertEquals("20", press("4 ="));
        assertEquals("", progress());
    }

    @Test
    public void anOperatorAfterEqualsContinuesFromTheResultAndANumberStartsAfresh() {
        // 10 - 4 = gives 6, and + after = carries on from it: 6 + 1 = 7. A digit after = starts
        // over, so 3 + 1 = gives 4.
        assertEquals("7", press("1 0 - 4 = + 1 ="));
        assertEquals("4", press("3 + 1 ="));
    }

    @Test
    public void equalsClosesOpenGroupsAndNestedGroupsEvaluateInnermostFirst() {
        // = closes the open group, so 2 * ( 3 + 4 = gives 14. The last case works out to 9 - 3 =
        // 6, which shows the group is evaluated before the subtraction.
        assertEquals("14", press("2 * ( 3 + 4 ="));
        assertEquals("9", press("( ( 1 + 2 ) * 3 ) ="));
        assertEquals("6", press("9 - ( 4 - 1 ) ="));
    }

    @Test
    public void signToggleNegatesTheValueOrAClosedGroup() {
        // +/- right after ) negates the whole group. The value shows -7, the expression wraps it
        // as negate(3 + 4), and = then gives 2 * -7 = -14.
        assertEquals("-7", press("2 * ( 3 + 4 ) +/-"));
        assertEquals("2 * negate(3 + 4) ", progress());
        assertEquals("-14", press("="));
        assertEquals("-5", press("5 +/-"));
    }

    @Test
    public void decimalPointStartsWithZeroAndIsTakenOnlyOnce() {
        // A leading . starts the value as 0. and the second . is ignored, giving 0.25. Adding .5
        // gives 0.75, and 1 / 3 shows as 0.333.
        assertEquals("0.25", press(". 2 . 5"));
        assertEquals("0.75", press("+ . 5 ="));
        assertEquals("0.333", press("1 / 3 ="));
    }

    @Test
    public void clearDropsTheValueThePendingOperatorAndOpenGroups() {
        // This leaves a value, a pending + and an open group. After C, 3 = shows just 3, with
        // nothing of the 7 + carried over.
        press("7 + ( 2");
        assertEquals("0", press("C"));
        assertEquals("", progress());
        assertEquals("3", press("3 ="));
    }

    @Test
    public void divisionByZeroGivesTheDivisor() {
        // 5 / 0 = shows 0, the divisor, and no error.
        assertEquals("0", press("5 / 0 ="));
    }
}
