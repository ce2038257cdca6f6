/*
 * Shows a list of records that come either from a copy cached in private SharedPreferences or from
 * an HTTP GET to a fixed URL with catid 224. onCreate posts a Runnable to the main thread. With no
 * usable cache and a network present, that Runnable starts a worker thread, which fetches the
 * text, stores it with write() and sends MESSAGETYPE_01. The handler then splits the shared html
 * field into records and binds them to the ListView through MyListAdapter. The loading layout "jz"
 * is hidden once the list is bound, and the "jz1" notice appears when the device is offline or no
 * record could be parsed. Tapping a row opens the show activity for a numeric id, or opens the
 * row's text as a link.
 */
package com.example.bxwphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class zyss5 extends Activity{
	 // 进度条
	private ProgressDialog progressDialog = null;
	ListView listView;
	/**
	 * Raw list holding WeatherInfomation items, shared by the cached path and the handler and
	 * never cleared, so each parse appends to it.
	 */
	ArrayList infomations;
	// 信息
	String html;
	private static final int MESSAGETYPE_01 = 1;
	private static final int MESSAGETYPE_02 = 2;
	SharedPreferences mShared;
	/**
	 * Serves as the preferences file name, as the prefix of the storage key "zyss5_nr" and as the
	 * default that read() returns when nothing is stored.
	 */
	private static final String  SHARED_MAIN_XML = "zyss5" ;
	// 主页面
	RelativeLayout re;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 为当前视图选 择布局界面
		setContentView(R.layout.jz);
		// 改变背景色
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		// Applies only above API level 8; the thread policy just logs disk and network use, while
		// the VM policy kills the process when it detects leaked SQLite objects.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			    .detectDiskReads()
			    .detectDiskWrites()
			    .detectNetwork()
			    .penaltyLog()
			    .build());
			    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			    .detectLeakedSqlLiteObjects()
			    .detectLeakedSqlLiteObjects()
			    .penaltyLog()
			    .penaltyDeath()
			    .build());
			}
		listView = (ListView) findViewById(R.id.listView1);
		// 主界面
		re = (RelativeLayout) findViewById(R.id.jz);
		// 信息
		infomations = new ArrayList();
		// Starts as an empty string, so if the first fetch fails the handler splits "" into one
		// segment, skips it and shows the "jz1" notice.
		html = new String();
		mShared = getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
		// 交给主线程运行
		handler.post(new Runnable() {
		// Runs on the main thread after onCreate returns, because the handler was created there.
		// With no stored entry, getString hands back the default constant object itself, so the
		// identity test selects the fetch branch.
		public void run() {
		// 无缓存时read()返回默认值
		if(read()==SHARED_MAIN_XML){
		if (check()) {
		// The network call runs off the main thread; a failed fetch or write is swallowed and html
		// keeps its earlier value.
		new Thread() {
		public void run() {
		try {
		html = getPictureData("http://www.site.example/az_zzss.php?catid=224");
		write(html);
		} catch (Exception e) {
		}
		// Sent whether or not the fetch succeeded, so the handler always parses whatever html
		// holds; sendMessage also makes the worker's assignment to html visible to the main
		// thread.
		Message msg_listData = new Message();
		msg_listData.what = MESSAGETYPE_01;
		handler.sendMessage(msg_listData);
		}
		}.start();
		} else {
		// Offline with no cache, nothing can be shown, so the loading layout gives way to the
		// "jz1" notice.
		re.setVisibility(View.GONE);		
		findViewById(R.id.jz1).setVisibility(View.VISIBLE);
		}
		}else{
		try{
		html = read();
		// Records are separated by "!bxw" and fields by "&bxw". For example,
		// "A&bxwB&bxw42!bxwC&bxwD" yields one item ("A","B","42"), and the second record is
		// skipped because it has only two fields. Fields after the third are ignored.
		String[] sourceStrArray = html.split("!bxw");
		for (int i = 0; i < sourceStrArray.length; i++) {
		String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");
		// 跳过不足三段的记录
		if (sourceStrArray1.length < 3) {
		continue;
		}
		// 加入
		infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1], sourceStrArray1[2]));
		}
		// 没有可用记录时重新获取
		if (infomations.isEmpty()) {
		// A cache that holds no usable record is handled like a failure, and the catch block
		// fetches fresh data.
		throw new Exception();
		}
		MyListAdapter myListAdapter = new MyListAdapter(zyss5.this, infomations);
		listView.setAdapter(myListAdapter);
		re.setVisibility(View.GONE);
		// With a usable cache, the list comes from storage alone and no fetch starts; when
		// offline, the notice is shown beneath the cached list.
		if (!check()) {	
			findViewById(R.id.jz1).setVisibility(View.VISIBLE);
		}
		}catch(Exception e){
		// Same fetch-or-notice logic as the no-cache branch. If this fetch fails, html still holds
		// the unusable cached text, which parses to nothing, so the notice appears.
		if (check()) {
			new Thread() {
			public void run() {
			try {
			html = getPictureData("http://www.site.example/az_zzss.php?catid=224");
			write(html);
			} catch (Exception e) {
			}
			Message msg_listData = new Message();
			msg_listData.what = MESSAGETYPE_01;
			handler.sendMessage(msg_listData);
			}
			}.start();
			} else {
			re.setVisibility(View.GONE);
			findViewById(R.id.jz1).setVisibility(View.VISIBLE);
			}
		}
		}
		Message msg_listData = new Message();
		msg_listData.what = MESSAGETYPE_02;
		handler.sendMessage(msg_listData);
		}
		});
		}
		/* 获取网页源代码 */
		public String getPictureData(String path) throws Exception {
		// 创建一个URL对象
		URL url = new URL(path);
		// 通过URL对象,创建一个HttpURLConnection对象
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置请求的方式
		conn.setRequestMethod("GET");
		// Waits at most 60 seconds to establish the connection.
		conn.setConnectTimeout(60 * 1000);
		// 得到输入流
		InputStream inStream = conn.getInputStream();
		// 获取字节数组
		byte[] data;
		// 断开连接，读取成功与否都会关闭输入流
		try {
			// readInputStream closes the stream itself. The connection is released in finally even
			// if reading throws. The bytes are then decoded with the platform default charset.
			data = readInputStream(inStream);
		} finally {
			conn.disconnect();
		}
		// 返回
		return new String(data);
		}
		/* 读源代码 */
		public byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 固定值
		byte[] buffer = new byte[1024];
		// 临时变量
		int len = 0;
		// 判断
		while ((len = inStream.read(buffer)) != -1) {
		// Copies only the bytes actually read; a 2500-byte body arrives as 1024, 1024 and 452.
		outStream.write(buffer, 0, len);
		}
		// 关闭输入流
		inStream.close();
		return outStream.toByteArray();
		}
		// 写(即存)
		private void write(String str) {
		// commit() writes synchronously, which is acceptable here because write() is called from
		// the worker thread.
		SharedPreferences.Editor editor = mShared.edit();
		// 写信息
		editor.putString(SHARED_MAIN_XML+"_nr", str);
		// 提交数据(千万别忘了)
		editor.commit();
		}
		// 读(即取)
		private String read() {
		// The default is the SHARED_MAIN_XML constant object itself, which the identity check in
		// onCreate depends on.
		return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
		}
		// 清除数据
		private void clear() {
		// After removal, read() returns the default again, so the next onCreate takes the fetch
		// path.
		SharedPreferences.Editor editor = mShared.edit();
		editor.remove(SHARED_MAIN_XML+"_nr");
		editor.commit();
		}
		// 删除文件
		private void delete() {
		File file = new File("/data/data/com.bixue.activity/shared_prefs/" + SHARED_MAIN_XML
		+ ".xml");
		if (file.exists()) {
		file.delete();
		Toast.makeText(this, "删除成功",Toast.LENGTH_LONG).show();
		}
		}
	// 更新界面用于显示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MESSAGETYPE_01 is acted on; it parses html with the same record format as the
			// cached path and appends to infomations.
			switch (msg.what) {
			case MESSAGETYPE_01:
				/* 取得显示信息列表 */
				String[] sourceStrArray = html.split("!bxw");
				for (int i = 0; i < sourceStrArray.length; i++) {
					String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");
					// 跳过不足三段的记录
					if (sourceStrArray1.length < 3) {
						continue;
					}
					// 加入
					infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1], sourceStrArray1[2]));
				}
				MyListAdapter myListAdapter = new MyListAdapter(zyss5.this, infomations);
				listView.setAdapter(myListAdapter);
				// The loading layout is hidden on success and on failure alike; only an empty list
				// adds the "jz1" notice.
				re.setVisibility(View.GONE);
				// 没有可显示的记录（如获取失败）时显示提示
				if (infomations.isEmpty()) {
					findViewById(R.id.jz1).setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	/* 检查网络状况 */
	public boolean check() {
		// Returns true whenever an active network exists, without checking whether it is actually
		// connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// 判断
		if (info != null)
			return true;
		else
			return false;
	}
	/* 元素类 */
	public class WeatherInfomation {
		/**
		 * Filled from the first field and shown in list_txt; weatherText takes the second field
		 * and is shown in list_text, and Text takes the third, which a tap uses.
		 */
		private String weatherBitmap;
		private String weatherText;
		// 文本
		private String Text;
		/* 结构函数 */
		public WeatherInfomation(String weatherBitmap, String weatherText, String text) {
			this.weatherBitmap = weatherBitmap;
			this.weatherText = weatherText;
			this.Text = text;
		}
		public String getWeatherBitmap() {
			return weatherBitmap;
		}
		public void setWeatherBitmap(String weatherBitmap) {
			this.weatherBitmap = weatherBitmap;
		}
		public String getWeatherText() {
			return weatherText;
		}
		public void setWeatherText(String weatherText) {
			this.weatherText = weatherText;
		}
		public String getText() {
			return Text;
		}
		public void setText(String wText) {
			this.Text = wText;
		}
	}
	/* 这是自定义数据填充器 */
	public class MyListAdapter extends BaseAdapter {
		/**
		 * Keeps a reference to the activity's live list rather than a copy, so later additions
		 * show on the next redraw.
		 */
		private List<WeatherInfomation> list;
		private Activity context;
		/* 结构函数 */
		public MyListAdapter(Activity context, List<WeatherInfomation> list) {
			this.context = context;
			this.list = list;
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a new row on every call and does not use convertView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获得试图对象
			View itemView = context.getLayoutInflater().inflate(R.layout.list, null);
			// 获得元素
			final WeatherInfomation info = list.get(position);
			TextView textView = (TextView) itemView.findViewById(R.id.list_text);
			TextView extraView = (TextView) itemView.findViewById(R.id.list_txt);
			// 设置数据
			textView.setText(info.getWeatherText());
			extraView.setText(info.getWeatherBitmap());
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Text that parses as an int, such as "42" or "-7", goes to show as the
					// "contentid" extra. Anything else, including digits beyond int range such as
					// "99999999999", throws and is opened as a URI instead.
					try{
						// 是数字则打开详情页,否则当作链接打开
						Integer.valueOf(info.getText());
						Bundle bundle = new Bundle();
						bundle.putString( "contentid",info.getText());
						Intent intent = new Intent(zyss5.this, show.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}catch (Exception e) {
						Uri uri = Uri.parse(info.getText());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						it.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component and the selector leaves the system to resolve the
						// target from the action, the category and the URI alone.
						it.setComponent(null);
						it.setSelector(null);
						// 没有应用能打开时不做处理
						try {
							startActivity(it);
						} catch (ActivityNotFoundException e1) {
						}
					}
				} 
				}
				);
				return itemView;
				}
				}
}
