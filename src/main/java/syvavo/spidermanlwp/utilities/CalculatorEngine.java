/*
 * Evaluates keys strictly left to right with no precedence: each binary operator folds lastValue
 * and value with the operator pressed before it, so 2 + 3 * 4 = gives 20. "(" starts a child
 * engine, and later keys are forwarded down the parent/child chain to the deepest one; ")" folds
 * that child back into its parent. Each engine also builds expression text for the progress
 * display.
 */
package syvavo.spidermanlwp.utilities;

import android.text.TextUtils;

class CalculatorEngine {
	final CalculatorActivity activity;
	private double value;

	private double lastValue;
	private String operator;

	private String expression;
	/**
	 * Holds -1 when no group was just closed; otherwise it is the index in expression where that
	 * group's text begins.
	 */
	private int insertPos;

	private CalculatorEngine parent;
	private CalculatorEngine child;

	public CalculatorEngine(final CalculatorActivity activity) {
		super();
		this.activity = activity;
		this.expression = "";
		this.insertPos = -1;
		this.parent = null;
		this.child = null;
		this.value = 0;
		this.lastValue = 0;
		this.operator = "";
		this.expression = "";
		this.insertPos = -1;
	}

	private void discardChild() {
		if (this.child != null) {
			this.child.discardChild();
		}

		this.child = null;
	}

	protected double press(String operator) {

		// Clear is handled before forwarding, so a press on the top engine resets the whole chain.
		if (operator.equals("C")) {
			this.value = 0;
			this.operator = "";
			this.lastValue = 0;
			this.expression = "";
			this.insertPos = -1;
			this.discardChild();
			return this.value;
		}

		if (TextUtils.equals(operator, "=")) {
			// Children are evaluated first: for 2 * ( 3 + 4 =, the child returns 7 and this engine
			// applies 2 * 7 = 14. Storing "=" as the operator makes the next fold keep the result
			// unchanged.
			if (this.child != null) {
				this.value = this.applyOperator(this.child.press(operator));
			} else {
				this.value = this.applyOperator(value);
			}
			this.lastValue = this.value;
			this.operator = operator;
			this.expression = "";
			this.insertPos = -1;
			this.discardChild();
			return this.value;
		}

		if (this.child != null) {
			// give the button press to the child
			return this.child.press(operator);
		}

		if (operator.equals("+/-")) {
			this.value = -value;
			// Rewrites the text of a just-closed group: "(3 + 4) " becomes "negate(3 + 4) ". A
			// second press drops the trailing space and wraps again, giving "negate(negate(3 + 4))
			// ".
			if (!TextUtils.isEmpty(this.expression) && this.insertPos > -1) {
				String clippedExpression = this.expression
						.substring(this.insertPos);
				if (clippedExpression.startsWith("(")) {
					this.expression = this.expression.substring(0,
							this.insertPos)
							+ "negate"
							+ clippedExpression;
				} else {
					this.expression = this.expression.substring(0,
							this.insertPos)
							+ "negate("
							+ clippedExpression.substring(0,
									clippedExpression.length() - 1) + ") ";
				}
			}
		} else if (operator.equals("(")) {
			this.child = new CalculatorEngine(this.activity);
			this.child.parent = this;
			// The child starts from the current value, and any just-closed group text is cut
			// because the new parenthesis replaces it.
			this.child.setValue(this.value);
			if (!TextUtils.isEmpty(this.expression) && this.insertPos > -1) {
				this.expression = this.expression.substring(0, this.insertPos);
				this.insertPos = -1;
			}
		} else if (operator.equals(")")) {
			// a top level engine ignores the ) press
			if (this.parent != null) {
				int parentLastExpressionLength = this.parent.expression.length();
				// Reset before the setValue call below so that call does not cut the parent's
				// expression. Afterwards insertPos points at the "(3 + 4) " text appended here.
				this.parent.insertPos = -1;
				if (!TextUtils.isEmpty(this.expression)
						&& this.insertPos > -1) {
					this.parent.expression += "("
							+ this.expression.substring(0,
									this.expression.length() - 1) + ")" + " ";
				} else {
					this.parent.expression += "("
							+ this.expression
							+ this.activity.formatter.format(this.value) + ")"
							+ " ";
				}
				this.value = this.applyOperator(this.value);
				this.lastValue = this.value;
				this.operator = operator;
				this.parent.discardChild();
				this.parent.setValue(this.value);
				this.parent.insertPos = parentLastExpressionLength;
				this.parent = null;
			}
		} else {
			// now we have an operator and are ready to fold the
			// lastValue and a new value (field)
			if (this.insertPos > -1) {
				this.expression += operator + " ";
			} else {
				this.expression += this.activity.formatter.format(value) + " "
						+ operator + " ";
			}
			this.insertPos = -1;
			this.value = this.applyOperator(value);
			this.lastValue = this.value;
			this.operator = operator;
		}

		return this.value;
	}

	public void setValue(double value) {
		// A typed number always lands in the deepest child and replaces any just-closed group
		// text.
		if (this.child != null) {
			this.child.setValue(value);
		} else {
			this.value = value;
			if (!TextUtils.isEmpty(this.expression) && this.insertPos > -1) {
				this.expression = this.expression.substring(0, this.insertPos);
				this.insertPos = -1;
			}
		}
	}

	protected double applyOperator(double value) {
		if (this.operator.equals("+")) {
			value = this.lastValue + value;
		} else if (this.operator.equals("-")) {
			value = this.lastValue - value;
		} else if (this.operator.equals("*")) {
			value = this.lastValue * value;
		} else if (this.operator.equals("/")) {
			// Division by zero leaves value unchanged. Any other operator, such as "" or "=",
			// returns value as given, which is how the first operand after a clear is taken.
			if (value != 0)
				value = this.lastValue / value;
		}
		return value;
	}

	@Override
	public String toString() {
		if (this.child != null) {
			return this.expression + "(" + this.child.toString();
		}

		return this.expression;
	}
}
