/*
 * Sets up a full-screen calculator screen. It creates one CalculatorEngine, finds the result and
 * expression TextViews, and gives every button a CalculatorButtonListener that holds that button's
 * key string. The listeners read and write this activity's package fields (engine, display,
 * progressDisplay, entering, formatter) directly. Those fields are the state shared between the
 * screen, the listeners and the engine, which also uses formatter for its expression text.
 */
package syvavo.spidermanlwp.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import syvavo.spidermanlwp.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CalculatorActivity extends Activity {

	CalculatorEngine engine;
	TextView display;
	TextView progressDisplay;
	/**
	 * True while the user is typing a number into display. While it is true the listener appends
	 * digits, and it pushes the typed text into the engine before the next non-digit key.
	 */
	Boolean entering = false;
	/**
	 * The US locale keeps "." as the decimal separator, which matches the "." button and the
	 * Double.parseDouble call in the listener.
	 */
	final NumberFormat formatter = NumberFormat.getInstance(Locale.US);

	/**
	 * Loads the font asset again on each call. The id must belong to the layout already set, so
	 * this is called only after setContentView.
	 */
	private void applyFont(int id) {

		Typeface t = Typeface.createFromAsset(getAssets(),
				"fonts/Orbitron_Medium.otf");
		TextView tv = (TextView) findViewById(id);
		tv.setTypeface(t);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so both window calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_layout);

		// The engine keeps the activity so it can format numbers in its expression text.
		this.engine = new CalculatorEngine(this);

		this.display = (TextView) findViewById(R.id.textView1);
		applyFont(R.id.textView1);
		this.progressDisplay = (TextView) findViewById(R.id.inProgress);
		applyFont(R.id.inProgress);

		// Grouping is turned off so a result such as 12345.5 shows as "12345.5" rather than
		// "12,345.5".
		if (formatter instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) formatter;
			df.setGroupingUsed(false); // this prevents grouping commas
		}

		findViewById(R.id.button0).setOnClickListener(
				new CalculatorButtonListener(this, "0"));
		applyFont(R.id.button0);

		findViewById(R.id.button1).setOnClickListener(
				new CalculatorButtonListener(this, "1"));
		applyFont(R.id.button1);
		findViewById(R.id.button2).setOnClickListener(
				new CalculatorButtonListener(this, "2"));
		applyFont(R.id.button2);
		findViewById(R.id.button3).setOnClickListener(
				new CalculatorButtonListener(this, "3"));
		applyFont(R.id.button3);
		findViewById(R.id.button4).setOnClickListener(
				new CalculatorButtonListener(this, "4"));
		applyFont(R.id.button4);
		findViewById(R.id.button5).setOnClickListener(
				new CalculatorButtonListener(this, "5"));
		applyFont(R.id.button5);
		findViewById(R.id.button6).setOnClickListener(
				new CalculatorButtonListener(this, "6"));
		applyFont(R.id.button6);
		findViewById(R.id.button7).setOnClickListener(
				new CalculatorButtonListener(this, "7"));
		applyFont(R.id.button7);
		findViewById(R.id.button8).setOnClickListener(
				new CalculatorButtonListener(this, "8"));
		applyFont(R.id.button8);
		findViewById(R.id.button9).setOnClickListener(
				new CalculatorButtonListener(this, "9"));
		applyFont(R.id.button9);

		// Every key from here on that is not a digit or "." goes to the engine. The engine treats
		// "C", "=", "(", ")" and "+/-" specially and all other keys as binary operators.
		findViewById(R.id.buttonAdd).setOnClickListener(
				new CalculatorButtonListener(this, "+"));
		applyFont(R.id.buttonAdd);
		findViewById(R.id.buttonSubtract).setOnClickListener(
				new CalculatorButtonListener(this, "-"));
		applyFont(R.id.buttonSubtract);
		findViewById(R.id.buttonMultiply).setOnClickListener(
				new CalculatorButtonListener(this, "*"));
		applyFont(R.id.buttonMultiply);
		findViewById(R.id.buttonDivide).setOnClickListener(
				new CalculatorButtonListener(this, "/"));
		applyFont(R.id.buttonDivide);
		findViewById(R.id.buttonToggleSign).setOnClickListener(
				new CalculatorButtonListener(this, "+/-"));
		applyFont(R.id.buttonToggleSign);
		findViewById(R.id.buttonDecimalPoint).setOnClickListener(
				new CalculatorButtonListener(this, "."));
		applyFont(R.id.buttonDecimalPoint);
		
		findViewById(R.id.buttonEquals).setOnClickListener(
				new CalculatorButtonListener(this, "="));
		applyFont(R.id.buttonEquals);
		findViewById(R.id.buttonClear).setOnClickListener(
				new CalculatorButtonListener(this, "C"));
		applyFont(R.id.buttonClear);

		findViewById(R.id.buttonParenLeft).setOnClickListener(
				new CalculatorButtonListener(this, "("));
		applyFont(R.id.buttonParenLeft);
		findViewById(R.id.buttonParenRight).setOnClickListener(
				new CalculatorButtonListener(this, ")"));
		applyFont(R.id.buttonParenRight);
	}
}
