/*
 * Shows the about page and wires four of its rows to actions: two place phone calls, one opens the
 * website, and one composes a feedback email through a chooser. The back key is intercepted, and
 * the activity finishes only after the user confirms in a dialog.
 */
package com.example.bxwphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class MoreActivity extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gywm);
		
	
		 TextView hotline = (TextView) findViewById(R.id.list_txt4) ;
		 hotline.setOnClickListener(new View.OnClickListener() { 	
             public void onClick(View v) { 
            	 
         		// ACTION_CALL dials straight away instead of opening the dialer, so it needs the
         		// CALL_PHONE permission.
         		Uri uri = Uri.parse("tel:400-0000-000");
         		Intent it = new Intent(Intent.ACTION_CALL, uri);
         		startActivity(it);
		
                }

            }); 
		
		 TextView phone = (TextView) findViewById(R.id.list_txt5) ;
		 phone.setOnClickListener(new View.OnClickListener() { 	
             public void onClick(View v) { 
            	 
         		Uri uri = Uri.parse("tel:010-00000000");
         		Intent it = new Intent(Intent.ACTION_CALL, uri);
         		startActivity(it);
		
                }

            }); 
		 
		 
		 TextView website = (TextView) findViewById(R.id.list_txt9) ;
		 website.setOnClickListener(new View.OnClickListener() { 	
             public void onClick(View v) { 
            	 
         		// Opens the address in whichever app handles web links.
         		Uri uri = Uri.parse("http://www.site.example/");
         		Intent it = new Intent(Intent.ACTION_VIEW, uri);
         		startActivity(it);
		
                }

            }); 
		 TextView feedback = (TextView) findViewById(R.id.list_txt10) ;
		 feedback.setOnClickListener(new View.OnClickListener() { 	
             public void onClick(View v) { 
            	 // Fills in the recipient, subject and body; the plain-text type lets any mail
            	 // client offer itself in the chooser.
            	 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
                 String[] recipients = new String[]{"feedback@mail.example"};  
                 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);  
                 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "对我们比学网的建议");  
                 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"非常感谢您对我们比学网提出宝贵建议，请在下面写出您的建议！");  
                 emailIntent.setType("text/plain");  
          
                 startActivity(Intent.createChooser(emailIntent, "Choose Email Client")); 
		
 

            }

            }); 
		 
		 
	}

	 
	/**
	 * 捕获返回键的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the key counts, so holding back opens a single dialog. Skipping
		// super keeps the default back action from closing the activity, which leaves the choice
		// to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showTips();
			return false;			
		} else {			
			return super.onKeyDown(keyCode, event);			
		}

	}

	/**
	 * 显示退出确认对话框
	 */
	
	private void showTips() { 
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("比学网提示您")
		.setMessage("确定是否要退出比学网？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming closes this activity.
							finish();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						// Cancelling does nothing beyond the dialog closing itself.
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).create();

			alertDialog.show();
		

	};
	 	

}
