/*
 * Shows the R.layout.jz screen for a fixed 5000 ms delay, then opens MainTabActivity, closes
 * itself and shows a short toast.
 */
package com.example.bxwphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class loading extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz);
		Handler handler=new Handler();
		// The Runnable is posted to a Handler on the UI thread, so it runs there after the delay.
		handler.postDelayed(new Runnable(){
		           @Override
		           public void run(){
		               Intent intent=new Intent();
		               intent.setClass(loading.this,MainTabActivity.class);
			      		startActivity(intent);
			      		// The finish() call removes this screen so Back from the tab screen does
			      		// not return to it.
			      		finish();
			      		Toast.makeText(getApplicationContext(), "数据加载成功！",
									Toast.LENGTH_SHORT).show();
		           }
				
		       },5000);

	}

}
