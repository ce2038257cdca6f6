/*
 * Shows a list fed from a fixed category page and keeps the last downloaded text in the private
 * preferences file "zyss2" under the key "zyss2_nr". onCreate posts a Runnable to the main-thread
 * handler that picks a path. With no cached text it downloads on a worker thread when check()
 * reports a network. With cached text it parses that at once and downloads only when the cache
 * holds no usable record. A download is written to the cache before the worker messages the
 * handler, which parses html into WeatherInfomation rows for MyListAdapter and hides the loading
 * layout re. The jz1 notice appears whenever there is no network or nothing to list.
 */
package com.example.bxwphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
public class zyss2 extends Activity {

	/**
	 * Names both the preferences file and the key prefix. read() also returns this same string as
	 * its default, which marks an empty cache.
	 */
	private static final String SHARED_MAIN_XML = "zyss2";
	SharedPreferences mShared;
	private ProgressDialog progressDialog = null;
	private static final int MESSAGETYPE_01 = 1;
	private static final int MESSAGETYPE_02 = 2;
	/**
	 * Built on the main thread, so both the posted Runnable and handleMessage run there and may
	 * change views.
	 */
	private Handler handler = new Handler() {  
		public void handleMessage (Message msg) {
			
			switch (msg.what) {
	
				case MESSAGETYPE_01:	
					
						// Records are split on "!bxw" and fields on "&bxw". Records with fewer
						// than three fields are skipped, so an empty or failed download shows no
						// rows, only the jz1 notice.
						String[] sourceStrArray1 = html.split("!bxw");	
							for(int i=0;i<sourceStrArray1.length;i++){
							String[] sourceStrArray2 = sourceStrArray1[i].split("&bxw");
							if (sourceStrArray2.length < 3) {
								continue;
							}
							// The first field goes to weatherBitmap (list_txt), the second to
							// weatherText (list_text) and the third to Text, the click target; any
							// further fields are ignored.
							infomations.add(new WeatherInfomation(sourceStrArray2[0],sourceStrArray2[1],sourceStrArray2[2]));
						}
						MyListAdapter adapter = new MyListAdapter(zyss2.this,infomations);
						listView.setAdapter(adapter);
						// The loading layout is hidden after every download result, whether it
						// succeeded or not.
						re.setVisibility(View.GONE);
						if (infomations.isEmpty()) {
							findViewById(R.id.jz1).setVisibility(View.VISIBLE);
						}
					break;
					
			}	
				
		}
	};
	ListView listView;
	RelativeLayout re ;
	String html;
	ArrayList infomations;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		// StrictMode exists only above Froyo. Disk or network access on the main thread is only
		// logged, while a leaked SQLite object kills the process.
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
		   listView = (ListView)findViewById(R.id.listView1);
		   re = (RelativeLayout)findViewById(R.id.jz);

			infomations = new ArrayList();
			html = new String();
			// Must be set before the posted Runnable calls read(). MODE_PRIVATE keeps the file to
			// this app.
			mShared = getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
		   
			 // Posted to the main thread; chooses between the cached copy and a fresh download.
			 handler.post(new Runnable(){
					public void run () {
						//read() 未缓存时返回默认值本身
						if(read()==SHARED_MAIN_XML){
							// With no cache, a download starts only when check() sees a network;
							// otherwise the loader is hidden and jz1 shown.
							if(check()){
							
							new Thread(){
								public void run () {
									
									try{
	
										html=getPictureData("http://www.portal.example/az_zzss.php?catid=222");
										// Only a download that completes is cached. A body that
										// parses to no record is still stored, and on the next
										// start the cached branch finds no record and downloads
										// again.
										write(html);
										
									}catch(Exception e2){
									}	
								
									// Sent even after a failure. html is then "", which produces
									// no rows, hides the loading layout and shows jz1.
									Message msg_listData = new Message();
									msg_listData.what = MESSAGETYPE_01;
									handler.sendMessage(msg_listData);				
									
								}	
							}.start();
							}
							else{
								re.setVisibility(View.GONE);
								TextView notice = (TextView)findViewById(R.id.jz1);
								notice.setVisibility(View.VISIBLE);
								
							}
						}

					else{
							
							// Cached text is parsed like a download, skipping short records. A
							// cache with no usable record throws, and the catch below falls back to
							// downloading again.
							try{
								// This parse runs on the main thread before any network use, so
								// cached rows appear without waiting.
								html = read();
								String[] sourceStrArray1 = html.split("!bxw");	
								for(int i=0;i<sourceStrArray1.length;i++){
								String[] sourceStrArray2 = sourceStrArray1[i].split("&bxw");
								if (sourceStrArray2.length < 3) {
									continue;
								}
								infomations.add(new WeatherInfomation(sourceStrArray2[0],sourceStrArray2[1],sourceStrArray2[2]));
							}
								if (infomations.isEmpty()) {
									throw new Exception();
								}
								MyListAdapter adapter = new MyListAdapter(zyss2.this,infomations);
								listView.setAdapter(adapter);
								re.setVisibility(View.GONE);
								
								// Cached rows stay visible offline, with jz1 shown beside them as
								// a notice.
								if(check()!=true){
									TextView notice = (TextView)findViewById(R.id.jz1);
									notice.setVisibility(View.VISIBLE);
								}
	
							}catch(Exception e2){
								
								// Reached when the cache held no usable record, and then the same
								// download-or-notice choice as the no-cache branch applies.
								if(check()){
									
								new Thread(){
									public void run () {
										
										try{
		
											html=getPictureData("http://www.portal.example/az_zzss.php?catid=222");
											write(html);
											
										}catch(Exception e2){
										}	
									
										Message msg_listData = new Message();
										msg_listData.what = MESSAGETYPE_01;
										handler.sendMessage(msg_listData);				
										
									}	
								}.start();
								}
								else{
									re.setVisibility(View.GONE);
									TextView notice = (TextView)findViewById(R.id.jz1);
									notice.setVisibility(View.VISIBLE);
									
								}
	
							}	
						}
		
						Message msg_listData = new Message();
						msg_listData.what = MESSAGETYPE_02;
						handler.sendMessage(msg_listData);				
						
					}	
				});
			
	}

	
	/**
	 * Same as a plain GET fetch but with a 60-second connect timeout. The body is decoded with the
	 * platform default charset, and failures propagate to the caller.
	 */
	public String getPictureData(String path) 
	throws Exception{	
		//创建URL
		URL url=new URL(path);
		//作为一个HTTP
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(60 * 1000);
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
		// Reads until -1, copying only the len bytes each read filled, then closes the stream.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = inStream.read(buffer)) !=-1 ){
			outStream.write(buffer,0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
	private void write(String content)
	{
		// commit writes synchronously; it is called from the worker thread, so the main thread
		// does not wait on it.
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString(SHARED_MAIN_XML+"_nr", content);
		editor.commit();
		
	}
	private String read()
	{
		// When the key is absent the default object itself comes back, which is what onCreate's
		// identity test against SHARED_MAIN_XML checks for.
		return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
		
	}
	private void clear()
	{
		// Removing the key makes read() return the default again, so the next onCreate takes the
		// no-cache branch.
		SharedPreferences.Editor editor = mShared.edit();
		editor.remove(SHARED_MAIN_XML+"_nr");
		editor.commit();
		
	}
	
	private void delete(){
		// Deletes the preferences file at this fixed path and shows a toast only when that file
		// existed; otherwise it does nothing.
		File file = new File("/data/data/com.bixue.activity/shared_prefs/zyss2.xml"); 
		if (file.exists()) {
			file.delete(); 
			Toast.makeText(this, "删除成功",Toast.LENGTH_LONG).show();
			return; 
		}
	}
	
	 public boolean check(){
	    	
	    	 // Returns true whenever getActiveNetworkInfo gives any NetworkInfo, without asking
	    	 // whether it is connected.
	    	 ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    	  NetworkInfo info = connectivityManager.getActiveNetworkInfo();
	    	  if(info!=null){
	    		  return true; 
	    	  }
	    	  else{
	    		  return false; 
	    	  }
	 }
	/**
	 * One row: weatherBitmap and weatherText are the shown lines, and Text is the id or address
	 * used on click.
	 */
	public class WeatherInfomation {
		private String weatherBitmap;
		private String weatherText; 
		private String Text;
		public WeatherInfomation(String weatherBitmap,String weatherText,String wText) {
			this.weatherBitmap = weatherBitmap;
			this.weatherText = weatherText;
			this.Text = wText;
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
	public class MyListAdapter extends BaseAdapter {
		private Activity context;
		private List<WeatherInfomation> list;
		public MyListAdapter(Activity context,List<WeatherInfomation> list){
			this.context = context;
			this.list = list;
		}
		 @Override  
	        public View getView(int position, View convertView, ViewGroup parent) {  
	  
	            View view = context.getLayoutInflater().inflate(R.layout.list, null);  
	            final WeatherInfomation info = list.get(position);
	            TextView textView = (TextView)view.findViewById(R.id.list_text);
	            TextView extraView = (TextView)view.findViewById(R.id.list_txt);
	          
	            textView.setText(info.getWeatherText());
	            extraView.setText(info.getWeatherBitmap());
	  
	            view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 //数字ID打开详情页，否则按网址打开
						 try{
							Integer.valueOf(info.getText()).intValue();
				            Bundle bundle = new Bundle();  
				            bundle.putString("contentid",info.getText());     //bundle.putstring方法可以依据需要放置添加
				            Intent intent = new Intent(zyss2.this,show.class);  
				            intent.putExtras(bundle);
				            zyss2.this.startActivity(intent);    
	            	}catch(Exception e){
	            		Uri uri = Uri.parse(info.getText());
	                	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	                	// A target that no app opens is left alone.
	                	try {
	                		zyss2.this.startActivity(it);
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
