/*
 * Shows a search screen with a free-text keyword box, a row of fixed-keyword shortcut labels and a
 * voice input button. Every search path calls check() first, and only when a network is reported
 * does it start the search activity with the keyword under the Bundle key "q". Otherwise it shows
 * a centered toast. The voice button hands off to the platform speech recognizer, and
 * onActivityResult writes the first result back into the same keyword box, so the user still has
 * to press the search button. Back presses open a confirm dialog instead of closing the screen
 * directly.
 */
package com.example.bxwphone;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SearchActivity extends Activity {
	/**
	 * Sent with the speech intent and matched in onActivityResult, so other results passed to this
	 * activity are ignored there.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;
	/**
	 * Same EditText as keyword in onCreate; voice results are written here.
	 */
	EditText keywordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_index);
		// Final so the click listener can read it; the text is read when the button is clicked,
		// not when the screen is created.
		final EditText keyword = (EditText) findViewById(R.id.editText1);
		ImageView searchButton = (ImageView) findViewById(R.id.list_image1);
		searchButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The network check comes before the keyword check, so with no network the user
				// sees the network toast even if the box is empty.
				if (check()) {
					Bundle bundle = new Bundle();
					// The text is trimmed before the length test, so only whitespace fails: for "
					// abc " the value "abc" is sent, and for "   " the trimmed length is 0 and the
					// empty-keyword toast is shown.
					if (keyword.getText().toString().trim() != null
							&& keyword.getText().toString().trim().length() >= 1
							&& keyword.getText().toString().trim() != "") {
						// Sends the trimmed text, not the raw box contents, under the same "q" key
						// the shortcut labels use.
						bundle.putString("q", keyword.getText().toString().trim());
						Intent intent = new Intent(SearchActivity.this,
								search.class);
						intent.putExtras(bundle);
						startActivity(intent);

					} else {
						// A long toast centered on screen, offset 0,0, so it is not hidden at the
						// bottom.
						Toast toast = Toast.makeText(getApplicationContext(),
								"请输入关键字", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				} else {
					// The same network-error toast is repeated in every handler of this screen
					// that calls check().
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Fixed-keyword shortcuts, each named after its id. The ids skip list_txt7, and list_txt10
		// comes before list_txt8, so each id is paired with its keyword rather than its position.
		TextView txt2 = (TextView) findViewById(R.id.list_txt2);
		// Each shortcut sends its own hard-coded keyword and never reads the text box, but it is
		// still gated by check().
		txt2.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "华中科技大学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt3 = (TextView) findViewById(R.id.list_txt3);
		txt3.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "管理学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		TextView txt4 = (TextView) findViewById(R.id.list_txt4);
		txt4.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "辽宁大学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt5 = (TextView) findViewById(R.id.list_txt5);
		txt5.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "高级工商管理硕士（EMBA）");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt6 = (TextView) findViewById(R.id.list_txt6);
		txt6.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "武汉大学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt10 = (TextView) findViewById(R.id.list_txt10);
		txt10.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "社会学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt8 = (TextView) findViewById(R.id.list_txt8);
		txt8.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "泰国博仁大学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt9 = (TextView) findViewById(R.id.list_txt9);
		txt9.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "工商管理硕士");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt11 = (TextView) findViewById(R.id.list_txt11);
		txt11.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "管理哲学博士");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt12 = (TextView) findViewById(R.id.list_txt12);
		txt12.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "美国厄巴纳大学");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		TextView txt13 = (TextView) findViewById(R.id.list_txt13);
		txt13.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (check()) {
					Bundle bundle = new Bundle();
					bundle.putString("q", "教育学硕士");
					Intent intent = new Intent(SearchActivity.this, search.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		ImageView voiceButton = (ImageView) findViewById(R.id.list_image2);

		// Looked up again from the same id as keyword, because onActivityResult runs outside
		// onCreate and needs a field rather than the local.
		keywordText = (EditText) findViewById(R.id.editText1);

		voiceButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The try covers only the intent launch; ActivityNotFoundException is thrown when
				// no installed app handles ACTION_RECOGNIZE_SPEECH.
				try {
					if (check()) {
						// The free-form language model with a prompt string; the recognizer's
						// reply comes back through onActivityResult, not as a return value.
						Intent intent = new Intent(
								RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
								RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
								"比学网提示您,请说话...");
						// 开始执行我们的Intent、语音识别
						startActivityForResult(intent,
								VOICE_RECOGNITION_REQUEST_CODE);

					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"比学网提示你，网络连接异常！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (ActivityNotFoundException e) {
					// This shows a different toast from the network one, so a missing recognizer
					// can be told apart from being offline.
					Toast toast = Toast.makeText(getApplicationContext(),
							"比学网提示你，该语音设备不可用！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed recognition (resultCode other than RESULT_OK) leaves the keyword box
		// unchanged.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// 取得语音的字符
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first entry of EXTRA_RESULTS is used; any other recognition candidates are
			// dropped.
			String resultsString = results.get(0);
			// 设置输入框的字符
			keywordText.setText(resultsString);
		}
		// Called for every request code, after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the first key-down of Back (repeat count 0) is handled here. Held-key repeats and all
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Because super is skipped for this press, the default Back action does not start
			// here; the screen closes only through the dialog's confirm button.
			showTips();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds a new dialog on every Back press, so repeated presses can stack dialogs.
	 */
	private void showTips() {
		// 创建退出对话框
		AlertDialog isExit = new AlertDialog.Builder(this)
				.setTitle("比学网提示您").setMessage("确定是否要退出比学网？")
				// 设置对话框的按钮
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends only this activity. Whatever activity is below it in the task comes
						// back to the front.
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Returning without any other call lets the dialog dismiss itself and
						// leaves the search screen open.
						return;
					}
				}).create();
		// 显示对话框
		isExit.show();

	}

		/**
		 * Reports online whenever the system has active network info, and offline only when
		 * getActiveNetworkInfo returns null.
		 */
		public boolean check() {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				return false;
			} else {
				return true;
			}
		}
}
