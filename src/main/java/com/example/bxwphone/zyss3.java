/*
 * Shows a list of rows fetched over HTTP from one listing address and cached as text in a private
 * SharedPreferences file named zyss3. onCreate defers its work through handler.post. With nothing
 * cached it fetches on a worker thread; otherwise it parses the cache at once and refetches only
 * when that yields no row. The worker stores the text in the shared html field, then sends
 * MESSAGETYPE_01 so that handleMessage parses it on the main thread into WeatherInfomation objects
 * in infomations, which MyListAdapter shows. The jz layout is hidden once a result is known, and
 * jz1 is shown when there is no network or nothing to list.
 */
package com.example.bxwphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * The row model and adapter are non-static inner classes, so each holds this activity, which the
 * adapter's click handler uses to start activities.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class zyss3 extends Activity {
	ListView listView;
	/**
	 * 列表的数据
	 */
	ArrayList infomations;
	private  static final int MESSAGETYPE_01 = 1;
    private  static final int MESSAGETYPE_02 = 2;
    RelativeLayout re;
    /**
     * Written by the worker thread or by the cache path, then split by whichever parser runs; it
     * starts empty, so a failed first fetch parses to no rows.
     */
    String html;               //返回的网页内容
    private ProgressDialog progressDialog = null;
    /**
     * write, read and clear all use the one key SHARED_MAIN_XML + "_nr", that is "zyss3_nr".
     */
    SharedPreferences mShared;
    /**
     * Serves both as the preferences file name and as read()'s default value, which the first-run
     * check compares against.
     */
    private final static String SHARED_MAIN_XML="zyss3";

	/**
	 * On a first run the list is fetched and cached. After that, the cached text is shown at once,
	 * and a fetch happens only when that cache holds no usable record.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The jz layout provides listView1, the jz panel and the jz1 message view used below.
		setContentView(R.layout.jz);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
	    // StrictMode exists from API 9, hence the SDK_INT check.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			// This thread policy only logs, so the cache read done on the main thread in the
			// posted Runnable is reported, not fatal.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			// penaltyDeath here means a leaked SQLite object ends the process.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build());
			
		}	
	 listView = (ListView)findViewById(R.id.listView1);
	 re=(RelativeLayout)findViewById(R.id.jz);
	 // Filled by whichever parser runs; the adapter is given this same list object, not a copy.
	 infomations=new ArrayList();
	 // Tracing a failed first fetch: "".split("!bxw") gives [""], whose split on "&bxw" has length
	 // 1, so no row is added and jz1 appears.
	 html=new String();
	 // MODE_PRIVATE: the cache file is readable only by this app.
	 mShared=getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
	 
	// Posting runs this after onCreate returns, on the main thread; handler already exists because
	// field initializers run before onCreate.
	handler.post(new Runnable() {
		public void run() {
		   	 // 未缓存时read()返回的就是默认值常量本身
		   	 if( read() == SHARED_MAIN_XML){
					if(check()){
					// The blocking fetch and the preferences write both run on this thread,
					// keeping them off the main thread.
					new Thread() {
						public void run() {
						   	try {
								html = getPictureData("http://www.portal.example/az_zzss.php?catid=52&id=1");
								// write is reached only when the fetch returns without throwing,
								// so after a failure the key stays absent and the next launch
								// takes this path again.
								write(html);
							} catch (Exception e) {							
							}
							// This is sent whether or not the fetch succeeded, and the handler
							// then parses whatever html holds, showing jz1 if nothing is listed.
							Message msg_listData = new Message();
				               msg_listData.what = MESSAGETYPE_01;
				               handler.sendMessage(msg_listData);		
						}
					}.start();
					}
					else{
						// With no cache and no network nothing can be shown, so the panel is
						// hidden and jz1 shown.
						re.setVisibility(View.GONE);
						TextView tv=(TextView)findViewById(R.id.jz1);
						tv.setVisibility(View.VISIBLE);
					}
					}
  	    else{	 
  	    	try{
  	    		// A stored value exists here, even one that is empty or holds no record.
  	    		html=read();
  	    		// The cache format is records separated by "!bxw" and fields by "&bxw", three
  	    		// fields per record. For example, "A&bxwB&bxw42!bxwC&bxwD&bxw7" gives two rows:
  	    		// (A, B, 42) and (C, D, 7). A record with fewer fields is skipped.
  	    		String[] sourceStrArray = html.split("!bxw");  
                   for (int i = 0; i < sourceStrArray.length; i++) {  
                           String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");                         
                           if (sourceStrArray1.length < 3) {
                        	   continue;
                           }
                           infomations.add(new WeatherInfomation(sourceStrArray1[0],sourceStrArray1[1],sourceStrArray1[2])); 
                   }
                   // Turning no rows into an exception sends this case to the catch below, which
                   // handles it like a parse failure by refetching.
                   if (infomations.isEmpty()) {
                	   throw new Exception();
                   }
                   MyListAdapter myListAdapter=new MyListAdapter(zyss3.this, infomations);
                   listView.setAdapter(myListAdapter);
           		   re.setVisibility(View.GONE);
           		   // Without a network the cached rows stay visible and jz1 is shown as well.
           		   if(!check()){
           	        	TextView tv=(TextView)findViewById(R.id.jz1);
        				tv.setVisibility(View.VISIBLE);
           		   }
            } catch (Exception e) {
    					// Reaching here means the cache held no usable record, so the list is
    					// fetched again.
    					if(check()){
    					new Thread() {
    					public void run() {
    					   	try {
    							// Same fetch as the first-run path; a successful result overwrites
    							// the unusable cached text.
    							html = getPictureData("http://www.portal.example/az_zzss.php?catid=52&id=1");
    							write(html);
    						} catch (Exception e) {							
    						}
    						Message msg_listData = new Message();
    			               msg_listData.what = MESSAGETYPE_01;
    			               handler.sendMessage(msg_listData);		
    					}
    					}.start();
    					}
    					else{
    						// Here the cache gave no row and there is no network, so only jz1
    						// remains.
    						re.setVisibility(View.GONE);
    						TextView tv=(TextView)findViewById(R.id.jz1);
    						tv.setVisibility(View.VISIBLE);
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
	 * 在主线程中处理加载完成的消息
	 */
	 private Handler handler = new Handler(){
		 // The Handler is built during activity construction on the main thread, so handleMessage
		 // runs there and may touch views.
		 @Override
	        public void handleMessage(Message message) {
	            switch (message.what) {
	                case MESSAGETYPE_01:{
	 		         // Same three-field format as the cache parse; rows are appended to
	 		         // infomations.
	 		         String[] sourceStrArray = html.split("!bxw");  
	                 for (int i = 0; i < sourceStrArray.length; i++) {  
	                         String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");                         
	                         if (sourceStrArray1.length < 3) {
	                        	 continue;
	                         }
	                         infomations.add(new WeatherInfomation(sourceStrArray1[0],sourceStrArray1[1],sourceStrArray1[2])); 
	                 }
	                 // A new adapter is set each time, over the same list object.
	                 MyListAdapter myListAdapter=new MyListAdapter(zyss3.this, infomations);
	                 listView.setAdapter(myListAdapter);
	         		 re.setVisibility(View.GONE);
	         		 // Nothing to list, as after a failed fetch: the jz1 message says so.
	         		 if (infomations.isEmpty()) {
	         			 findViewById(R.id.jz1).setVisibility(View.VISIBLE);
	         		 }
	                }    
	            }
		 }
	 };
		/**
		 *列表的数据模型
		 */
		 public class WeatherInfomation {  
			 
		    /**
		     * Field 0 of a record, shown in list_txt.
		     */
		    private String weatherBitmap;   
		    /**
		     * Field 1 of a record, shown in list_text.
		     */
		    private String weatherText;   
		    /**
		     * Field 2 of a record, the click target: a number opens show, an http or https address
		     * opens a browser.
		     */
		    private String Text;
		    public WeatherInfomation(String weatherBitmap, String weatherText, String text) {  
		        super();  
		        this.weatherBitmap = weatherBitmap;  
		        this.weatherText = weatherText;               
		        this.Text =text;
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
		 /**
		  * listview的适配器
		  *
		  */
		 public class MyListAdapter extends BaseAdapter {
		    
		 /**
		  * Used only to get a layout inflater.
		  */
		 private Activity context;
		 /**
		  * The activity's infomations list itself, so getCount and getItem read it directly.
		  */
		 private List<WeatherInfomation> list;   
		    public MyListAdapter(Activity context, List<WeatherInfomation> list) {  
		        this.context = context;   
		        this.list = list;  
		    }  

		    @Override  
		    public View getView(int position, View convertView, ViewGroup parent) {  
		        // A new row is inflated for every position; convertView is not read.
		        View itemView = context.getLayoutInflater().inflate(R.layout.list, null);  
		        final WeatherInfomation info = list.get(position);  
		        TextView textView = (TextView)itemView.findViewById(R.id.list_text);  
		        TextView extraView = (TextView)itemView.findViewById(R.id.list_txt);  
		        textView.setText(info.getWeatherText());       
		        extraView.setText(info.getWeatherBitmap());   
		        itemView.setOnClickListener(new View.OnClickListener()
		        {
					@Override
					public void onClick(View v) {
					// Integer.valueOf serves only as a test: "42" parses and opens show with
					// contentid "42", while "3000000000" overflows int and, like any non-number,
					// throws NumberFormatException into the catch.
					try{
						 // 数字表示站内文章id，否则按网址打开
						 Integer.valueOf(info.getText());
	                       Bundle bundle=new Bundle();
	                       bundle.putString("contentid", info.getText());
	                       Intent intent =new Intent(zyss3.this ,show.class);
	                       intent.putExtras(bundle);         
	                       startActivity(intent);
		        } catch (Exception e) {
		        	    Uri uri = Uri.parse(info.getText()); 
		        	    String scheme = uri.getScheme();
		        	    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				  	    Intent it = new Intent("android.intent.action.VIEW",uri); 
				  	    // CATEGORY_BROWSABLE restricts the match to activities that declare they
				  	    // can open links.
				  	    it.addCategory(Intent.CATEGORY_BROWSABLE);
				  	    startActivity(it);
		        	    }
			  }
				}
		    });     
		        return itemView;  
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
		        // The position doubles as the row id.
		        return position;  
		    }
		}


    /**
     * 获取网页上的内容
     */
	public String getPictureData(String path) throws Exception{
		// Called from the worker threads; any failure, including an HTTP error status that makes
		// getInputStream throw, goes to the caller, which still sends MESSAGETYPE_01 with html
		// unchanged.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		// 60000 ms bounds only establishing the connection.
		conn.setConnectTimeout(60000);
		InputStream inStream = conn.getInputStream();
		byte[] data;
		// Disconnecting also closes the stream, whether or not the read succeeded.
		try {
			data = readInputStream(inStream);
		} finally {
			conn.disconnect();
		}
		   // Bytes are decoded with the platform default charset, which on Android is UTF-8.
		   return new String(data);
		   		 }
    
    /**
     * 读取输入流的全部字节
     */
    public byte[]  readInputStream(InputStream inStream) throws Exception{
      // Gathers the whole body in memory; because a read may return fewer bytes than the buffer,
      // only len bytes are copied, so a 2500-byte body could arrive as 1024, 1024 and 452.
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      while( (len=inStream.read(buffer)) != -1 ){
      outStream.write(buffer, 0, len);
      }
      // Reached only after end of stream; getPictureData disconnects afterwards as well.
      inStream.close();
      return outStream.toByteArray();
	           }
    /**
     * 写入本地
     */  
  private void write(String str) {  
      // commit writes to disk before returning; write is called only from the worker threads.
      SharedPreferences.Editor editor = mShared.edit();//获取编辑器  
      editor.putString(SHARED_MAIN_XML+"_nr",str );  
      editor.commit();//提交修改  
  }  
  /**
   * 读取本地
   */
  private String read() {  
      // An empty stored string still counts as cached and goes to the parsing path, not the
      // first-run path.
      return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);  
  }  
  /**
   * 清除本地
   */
  private void clear() {  
      // Once the key is removed, read() returns the default again, so the next onCreate takes the
      // first-run path.
      SharedPreferences.Editor editor = mShared.edit();
      editor.remove(SHARED_MAIN_XML+"_nr"); 
      editor.commit();    
  } 
  /**
   * 删除本地
   */
  private void  delete() {  
	    // Builds the path of a preferences XML named after SHARED_MAIN_XML under a shared_prefs
	    // directory; the toast appears whenever the file existed, whatever delete returns.
	    String path_str="/data/data/com.bixue.activity/shared_prefs/"+SHARED_MAIN_XML+".xml";				
		File file=new File(path_str);   
		if(file.exists()){  
		    file.delete();  
		    Toast.makeText(zyss3.this, "删除成功",Toast.LENGTH_LONG).show();
	} 
	}		
  /**
   * 网络连接是否可用
   */
      public boolean check(){    	  
       // Any non-null active network counts as available.
       ConnectivityManager cm =  
        (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);  
       NetworkInfo info = cm.getActiveNetworkInfo();          
        if(info!=null){  
        	return true;
        }else{
        	return false;
        }
      
  }
}
