/*
 * Handles one calculator button. Digit and "." keys edit the typed number in the display; every
 * other key commits that number to the engine, then shows the result and the expression so far.
 */
package syvavo.spidermanlwp.utilities;

import android.view.View;

class CalculatorButtonListener implements View.OnClickListener {
	final CalculatorActivity activity;
	private final String key;

	public CalculatorButtonListener(CalculatorActivity activity, String key) {
		super();
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		if ("0123456789.".contains(key)) {
			if (activity.entering) {
				if (!key.equals(".")) {
					activity.display.append(key);
				} else if (!activity.display.getText().toString().contains(".")) {
					activity.display.append(key);
				}
			} else {
				if (key.equals(".")) {
					// A number started with "." shows as "0.".
					activity.display.setText(0 + key);
					activity.entering = true;
				} else {
					activity.display.setText(key);
					activity.entering = true;
				}

			}
		} else {
			// Typing 1, 2 and then "+" calls setValue(12) and then press("+"). Clearing entering
			// makes the next digit start a new number.
			if (activity.entering) {
				activity.engine.setValue(Double.parseDouble(activity.display
						.getText().toString()));
				activity.entering = false;
			}
			double newValue = activity.engine.press(key);
			activity.display.setText(activity.formatter.format(newValue));

			activity.progressDisplay.setText(activity.engine.toString());
		}
	}
}
