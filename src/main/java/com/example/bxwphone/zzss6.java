/*
 * Lists three-field records from a remote feed and keeps the downloaded text in the "zzss6"
 * preferences file for later launches. A loader posted to the main-thread handler checks the
 * cache: stored text is parsed into rows straight away, while a missing or empty cache starts a
 * worker thread that downloads, stores the text and messages the handler with MESSAGETYPE_01. The
 * handler then splits the shared html field into WeatherInfomation records for MyListAdapter. jz
 * is hidden when loading finishes, and jz1 is shown when there is no network or no record.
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
import android.content.SharedPreferences.Editor;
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
public class zzss6  extends Activity{
	/**
	 * Posted by the worker after each download attempt; it triggers the parse in handleMessage.
	 */
	private static final int MESSAGETYPE_01 = 1; 
	/**
	 * Posted at the end of each loader run and ignored by the handler's default case.
	 */
	private static final int MESSAGETYPE_02 = 2;  
	private ProgressDialog progressDialog = null;       //进度条对话框
	/**
	 * Both the preferences file name and the key prefix, so the text lives under "zzss6_nr".
	 */
	private static final String SHARED_MAIN_XML = "zzss6"; 
	SharedPreferences mShared;
	
	ListView listView;
	/**
	 * Filled by either the cache parse or the handler, and handed unchanged to MyListAdapter.
	 */
	ArrayList infomations;
	RelativeLayout re;
	
	/**
	 * Shared between the worker thread that assigns the download and the handler that parses it.
	 */
	String html;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jz);
	    getWindow().getDecorView().setBackgroundColor(Color.WHITE);	
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
	    {
	     StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	     .detectDiskReads().detectDiskWrites().detectNetwork()
	     .penaltyLog().build());
	     // A leaked SQLite object kills the process, and main-thread disk or network use is only
	     // logged.
	     StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	     .detectLeakedSqlLiteObjects().detectLeakedSqlLiteObjects()
	     .penaltyLog().penaltyDeath().build());
	    }	    
		listView=(ListView) findViewById(R.id.listView1);
        re = (RelativeLayout) findViewById(R.id.jz);
		infomations=new ArrayList();
		
		html=new String();
		mShared=this.getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
		Runnable loader=new Runnable()
		{
			@Override
			public void run()
			{
				// read() answers with the default constant when no text has been stored, which
				// selects the download path.
				if(read()==SHARED_MAIN_XML)
				{if(check())
				{
					// Networking stays off the main thread; handler messages bring the result back
					// to it.
					Thread t1=new Thread()
					{
						public void run()
						{
							
						 try {	      
						      html=getPictureData("http://www.feed-host.example/az_zzss.php?catid=214");    
							   // Stored synchronously by commit() before the handler is told, so
							   // the cache is written before the list is built.
							   write(html);	   
						    }catch (Exception e) {}
						   
						    Message msg_listData = new Message(); 
							msg_listData.what = MESSAGETYPE_01; 
							handler.sendMessage(msg_listData); 
						}
					};
					t1.start();
				}
				else
				{
					// No cache and no network: the loading view gives way to the jz1 notice
					// without any download.
					re.setVisibility(View.GONE);
					 TextView tv=(TextView) findViewById(R.id.jz1);
					 tv.setVisibility(View.VISIBLE); 
				}
			}else{
									
				 try {
					html=read();
					// "!bxw" separates records and "&bxw" separates fields; "x&bxwy&bxwz" is one
					// record, while "x&bxwy" has two fields and is skipped.
					String[] sourceStrArray = html.split("!bxw"); 
					for (int i = 0; i < sourceStrArray.length; i++) { 
						String[] source = sourceStrArray[i].split("&bxw"); 
						// records with fewer than three fields are skipped
						if (source.length < 3) {
							continue;
						}
						infomations.add(new WeatherInfomation(source[0],
								source[1],source[2]));
					}
					// a cache with no usable record is fetched again in the catch
					if (infomations.isEmpty()) {
						throw new Exception();
					}
					MyListAdapter myListAdapter = new MyListAdapter(zzss6.this, infomations);
			        listView.setAdapter(myListAdapter);
			        
			        re.setVisibility(View.GONE);
			        // A cached list remains visible offline, with jz1 shown as well.
			        if(!check())
			        {
			        TextView tv=(TextView) findViewById(R.id.jz1);
					tv.setVisibility(View.VISIBLE); 
			        }
			      }
			       catch (Exception e) 
			      {
			    	  // Reached when the cache yields no records; the feed is downloaded again if
			    	  // a network is active.
			    	  if(check())
						{
							Thread t1=new Thread()
							{
								public void run()
								{
								  
								    try {	      
								      html=getPictureData("http://www.feed-host.example/az_zzss.php?catid=214");  
									   write(html);	   
								    }catch (Exception e) {}
								   
								    Message msg_listData = new Message(); 
									msg_listData.what = MESSAGETYPE_01; 
									handler.sendMessage(msg_listData); 
								}
							};
							t1.start();
						}
						else
						{
							re.setVisibility(View.GONE);
							 TextView tv=(TextView) findViewById(R.id.jz1);
							 tv.setVisibility(View.VISIBLE); 
						}
			     }
			}
			
			Message msg_listData = new Message(); 
			msg_listData.what = MESSAGETYPE_02; 
			handler.sendMessage(msg_listData); 
		}

		};
		// Defers the loader to the main looper, which the handler was created on.
		handler.post(loader);

	}
	
	/**
	 * Returns the response body as a String, decoded with the default charset; exceptions reach
	 * the callers, which ignore them.
	 */
	public String getPictureData(String path) throws Exception { 
	    URL url = new URL(path); 
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
	    conn.setRequestMethod("GET"); 
	    conn.setConnectTimeout(60 * 1000); 
	    InputStream inStream = conn.getInputStream(); 
	    byte[] data;
	    // Disconnecting also closes the stream, whether or not the read succeeded.
	    try {
	    	data = readInputStream(inStream);
	    } finally {
	    	conn.disconnect();
	    }
	   return new String(data);
	}
	
	/**
	 * Reads 1024 bytes at a time until end of stream and closes it; an empty stream gives an empty
	 * array.
	 */
	public byte[] readInputStream(InputStream inStream) throws Exception { 
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
	    byte[] buffer = new byte[1024]; 
	    int len = 0; 
	    while ((len = inStream.read(buffer)) != -1) { 
	      outStream.write(buffer, 0, len); 
	    } 
	    inStream.close(); 
	    return outStream.toByteArray(); 
	  } 

	
	
	private Handler handler = new Handler() 
	{ 
		@Override 
		public void handleMessage(Message message) 
		{ 
			switch (message.what) 
			{ 
				case MESSAGETYPE_01: 
					// An empty html after a failed download splits into one field-less record, so
					// infomations stays empty and jz1 is shown.
					String[] sourceStrArray = html.split("!bxw"); 
					for (int i = 0; i < sourceStrArray.length; i++) { 
						String[] source = sourceStrArray[i].split("&bxw"); 
						// records with fewer than three fields are skipped
						if (source.length < 3) {
							continue;
						}
						infomations.add(new WeatherInfomation(source[0],
								source[1],source[2]));
					}
					MyListAdapter myListAdapter = new MyListAdapter(zzss6.this, infomations);
			        listView.setAdapter(myListAdapter);
			        re.setVisibility(View.GONE);
			        // nothing to list, as after a failed fetch: the jz1 notice says so
			        if (infomations.isEmpty()) {
			        	findViewById(R.id.jz1).setVisibility(View.VISIBLE);
			        }
				  break; 
				
				default: 
				break; 
				} 
			}; 
	};
	
	private void write(String str) {
		Editor editor=mShared.edit();
		editor.putString(SHARED_MAIN_XML+"_nr", str);
		editor.commit();
	}
	
	/**
	 * The default value doubles as the marker for no cached text.
	 */
	private String read() {
		return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
	}
	
	private void clear() {
		Editor editor=mShared.edit();
		editor.remove(SHARED_MAIN_XML+"_nr");
		editor.commit();
	}
	
	/**
	 * Deletes the preferences file at a fixed path when it exists and shows a toast.
	 */
	private void delete(){
		File file=new File("/data/data/com.bixue.activity/shared_prefs/zzss6.xml");
		if(file.exists())
		{
			file.delete();
			Toast.makeText(zzss6.this, "删除成功", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Reports whether getActiveNetworkInfo returned any network at all.
	 */
	public boolean check()
	{
		ConnectivityManager manager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo=manager.getActiveNetworkInfo();
	if(activeNetInfo!=null)
	{
		return true;
	}
	else
	{	
		return false;
	}
}

	/**
	 * Backs the list with the shared records; item ids are simply positions.
	 */
	public class MyListAdapter extends BaseAdapter {
		private List<WeatherInfomation> list;
		private Activity context;

		public MyListAdapter(Activity activity, List<WeatherInfomation> list) {
			this.context = activity;
			this. list = list;
		}
		@Override
		public int getCount() {
			return  list.size();
		}
		@Override
		public Object getItem(int position) {
			return  list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
        
		/**
		 * A new row is inflated on every call, with weatherText in list_text and weatherBitmap in
		 * list_txt.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = context.getLayoutInflater().inflate(R.layout.list, null);
			final WeatherInfomation info = list.get(position);
			TextView textView = (TextView) view.findViewById(R.id.list_text);
			TextView extraView = (TextView) view.findViewById(R.id.list_txt);
		     
			textView.setText(info.getWeatherText());
			extraView.setText(info.getWeatherBitmap());

			view .setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
			{	
			// a numeric value is a content id, anything else is opened as a link
			try {
				// A parseable integer opens show with it as contentid; a NumberFormatException
				// sends the value to the catch, where it is viewed as a URI.
				Integer.valueOf(info.getText()).intValue();
				Bundle bundle = new Bundle();
				bundle.putString("contentid", info.getText());
				Intent intent = new Intent(zzss6.this,  show.class);
				intent.putExtras(bundle);
			    startActivity(intent);
			}
		     catch (Exception  e) {
			Uri uri = Uri.parse(info.getText()); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			 
			// a target that no app opens is left alone
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e1) {
			}
			}
			}

			});
			return  view;
		}
	}
	/**
	 * Holds one record's three feed fields in the order they were split: display extra, display
	 * text and tap target.
	 */
	public class WeatherInfomation {
		private String weatherBitmap;
		private String weatherText;
		private String Text;
		public WeatherInfomation(String weatherBitmap, String weatherText,
				String text) {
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
}
