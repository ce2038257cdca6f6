/*
 * Shows search results for the keyword passed in the starting intent's "q" extra. onCreate shows a
 * progress dialog and starts a worker thread that GETs the search page through getPictureData and
 * readInputStream. The thread stores the text in html and then messages the main-thread handler.
 * The handler splits html into records, builds WeatherInfomation items and hands them to
 * MyListAdapter. Each row opens the show activity when its id is numeric, and otherwise asks the
 * system to view it as a URI. The html and infomations fields are filled by the worker thread and
 * read by the handler.
 */
package com.example.bxwphone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class search extends Activity {
	private ProgressDialog progressDialog = null;
	private static final int MESSAGETYPE_01 = 1;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views. The worker thread reaches it only through sendMessage.
	 */
	private Handler handler = new Handler() {  
		public void handleMessage (Message msg) {
			
			switch (msg.what) {
	
				case MESSAGETYPE_01:	
					
					
						// The reply has the form "records###heading". The second part becomes the
						// heading, and a reply without "###" leaves the heading untouched.
						String[] sourceStrArray = html.split("###");
						TextView title = (TextView)findViewById(R.id.list_txxxt2);
						if (sourceStrArray.length > 1) {
							title.setText(sourceStrArray[1]);
						}
						
						// Records are split on "!bxw" and fields on "&bxw", and a record needs at
						// least four fields. For example, "a&bxwb&bxwc&bxw42" gives the fields a,
						// b, c and the id 42, and its row shows b, then a, then the built line.
						String[] sourceStrArray1 = sourceStrArray[0].split("!bxw");	
						for(int i=0;i<sourceStrArray1.length;i++){
							String[] sourceStrArray3 = sourceStrArray1[i].split("&bxw");
							if (sourceStrArray3.length < 4) {
								continue;
							}
							// This third row line is display text built from the id and the third
							// field. Clicks use only the fourth field, kept as Text1.
							String url = "http://www.portal.example/show.php?contentid="+sourceStrArray3[3]+" "+sourceStrArray3[2]+" _示例站";
							infomations.add(new WeatherInfomation(sourceStrArray3[0],sourceStrArray3[1],url,sourceStrArray3[3]));
						}
							MyListAdapter adapter = new MyListAdapter(search.this,infomations);
							listView.setAdapter(adapter);
							progressDialog.dismiss();
							// A failed download leaves html empty: the network toast says so.
							if (html.length() == 0) {
								Toast.makeText(getApplicationContext(), "比学网提示你，网络连接异常！", Toast.LENGTH_LONG).show();
							}
					break;
					
			}	
				
		}
	};
	String keyword;
	ListView listView;
	String html;
	ArrayList infomations;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// StrictMode exists only above Froyo, hence the check. Disk or network access on this
		// thread is only logged, while a leaked SQLite object kills the process.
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
		Bundle bundle=this.getIntent().getExtras();
        // The starting intent must carry extras with a "q" string; without them this line throws
        // and the activity fails to start.
        keyword=bundle.getString("q").toString(); 
        listView = (ListView)findViewById(R.id.listView1);
        TextView title = (TextView)findViewById(R.id.list_txxt);
		title.setText(keyword);

		progressDialog = ProgressDialog.show(this, "示例站提示您", "数据正在加载中,请稍候！");
		infomations = new ArrayList();
		html = new String();
		new Thread(){
			public void run () {
				try{
					// The one-argument encode percent-encodes the keyword with the platform
					// default charset.
					String path="http://www.portal.example/search/an_index.php?type=all&q="+URLEncoder.encode(keyword);
					html=getPictureData(path);
					}catch(Exception e2){
					}
			
				// Sent even when the download threw, so the dialog is always dismissed. In that
				// case html is still "", which splits to one empty record, yields no rows and
				// brings the network toast.
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				handler.sendMessage(msg_listData);				
				
			}	
		}.start();
	

	}	
	/**
	 * Opens a GET with a five-second connect timeout and returns the whole body, decoded with the
	 * platform default charset. Any connection or read failure propagates to the caller.
	 */
	public String getPictureData(String path) 
	throws Exception{	
		//创建URL
		URL url=new URL(path);
		//作为一个HTTP
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		InputStream inStream=conn.getInputStream();
		byte[] data;
		// Disconnecting also closes the stream, whether or not the read succeeded.
		try {
			data = readInputStream(inStream);
		} finally {
			conn.disconnect();
		}
		return new String(data);    //从请求流中读取HTML
	}	
	/*
	 * 读取一个流中，返回二进制
	 * */
	public byte[] readInputStream(InputStream inStream) 
	throws Exception{
		// Copies the stream until read returns -1. A read may fill fewer than 1024 bytes, so only
		// len bytes are copied each time. The stream is closed here, so callers must not use it
		// afterwards.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = inStream.read(buffer)) !=-1 ){
			outStream.write(buffer,0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}	
	/**
	 * One result row: weatherText and weatherBitmap are the first two shown lines, Text is the
	 * third line, and Text1 is the id or address used on click.
	 */
	public class WeatherInfomation {
		private String weatherBitmap;
		private String weatherText; 
		private String Text;
		private String Text1;
		public WeatherInfomation(String weatherBitmap,String weatherText,String wText,String wText1) {
			this.weatherBitmap = weatherBitmap;
			this.weatherText = weatherText;
			this.Text = wText;
			this.Text1 = wText1;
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
	
		public String getText1() {
			return Text1;
		}
		public void setText1(String wText1) {
			this.Text1 = wText1;
		}  	
	}
	public class MyListAdapter extends BaseAdapter {
		private Activity context;
		private List<WeatherInfomation> list;
		public MyListAdapter(Activity context,List<WeatherInfomation> list){
			this.context = context;
			this.list = list;
		}
		 @Override  
	        public View getView(int position, View convertView, ViewGroup parent) {  
	  
	            // list_text gets weatherText, list_txt gets weatherBitmap and list_textt gets
	            // Text.
	            View view = context.getLayoutInflater().inflate(R.layout.search_list, null);  
	            final WeatherInfomation info = list.get(position);
	            TextView textView = (TextView)view.findViewById(R.id.list_text);
	            TextView extraView = (TextView)view.findViewById(R.id.list_txt);
	            TextView urlView = (TextView)view.findViewById(R.id.list_textt);
	            textView.setText(info.getWeatherText());
	            extraView.setText(info.getWeatherBitmap());
	            urlView.setText(info.getText());
	            view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 //数字ID打开详情页，否则按网址打开
						 try{
							Integer.valueOf(info.getText1()).intValue();
				            Bundle bundle = new Bundle();  
				            bundle.putString("contentid",info.getText1());     //bundle.putstring方法可以依据需要放置添加
				            Intent intent = new Intent(search.this,show.class);  
				            intent.putExtras(bundle);
				            search.this.startActivity(intent);    
	            	}catch(Exception e){
	            		Uri uri = Uri.parse(info.getText1());
	                	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	                	// A target that no app opens is left alone.
	                	try {
	                		search.this.startActivity(it);
	                	} catch (ActivityNotFoundException e1) {
	                	}
	            	}

					}
				});
	            return view;  
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {

			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {

			return position;
		}
	
		
	}	
}
