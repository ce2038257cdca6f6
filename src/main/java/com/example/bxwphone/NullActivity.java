/*
 * An activity with no layout or behaviour beyond the base creation.
 */
package com.example.bxwphone;

import android.app.Activity;
import android.os.Bundle;

public class NullActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}

}
