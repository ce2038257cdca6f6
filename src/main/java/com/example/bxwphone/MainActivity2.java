package com.example.bxwphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.view.View.OnClickListener;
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
 * StrictMode only exists from API 9, hence the SDK_INT guard around the policies in onCreate.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity2 extends Activity {
    private static final int MESSAGETYPE_01 = 1;  // 列表状态
	private static final int MESSAGETYPE_02 = 2;
	SharedPreferences mShared;
	RelativeLayout re;
	private static final String SHARED_MAIN_XML ="zzbs2";
	
    private ProgressDialog progressDialog = null;
    
    ListView listView ;
    String html;  
    //存放图文集合
    ArrayList infomations ;
	
    /**
     * Bound to the main thread, and only MESSAGETYPE_01 is acted on. Records are split on "!bxw"
     * and fields on "&bxw": field 0 is the extra text, 1 the main row text and 2 the click target.
     * For example, "x&bxwTitle&bxw5!bxwy&bxwOther&bxw6" gives two rows. A record with fewer than
     * three fields is skipped, and with nothing to list the jz1 notice shows.
     */
    private Handler handler = new Handler() {
	    public void handleMessage(Message message) {
	        switch (message.what) {
	        case MESSAGETYPE_01:
	            //将字符串切割成数组
	            String[] sourceStrArray = html.split("!bxw");
	            for (int i = 0; i < sourceStrArray.length; i++) {
	                //将每个分割的字符串再次分割成3个字符串，并添加到图文信息类中
	            	String[]sourceStrArray1=sourceStrArray[i].split("&bxw");
	            	if (sourceStrArray1.length < 3) {
	            		continue;
	            	}
	            	infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1],sourceStrArray1[2]));
	            }
	            //新建一个适配器
	            MyListAdapter myListAdapter = new MyListAdapter(MainActivity2.this, infomations);
	            //设置listView
	            listView.setAdapter(myListAdapter);
	            // Hides the loading layout once the list is shown.
	            re.setVisibility(View.GONE);
	            // Nothing to list, as after a failed fetch: the jz1 notice says so.
	            if(infomations.isEmpty()){
	            	findViewById(R.id.jz1).setVisibility(View.VISIBLE);
	            }
	        break;
	        }
	    }
	 };
	 
	 @Override
	     protected void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         setContentView(R.layout.jz);
	         this.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
	         // The thread policy only logs disk and network use on the main thread. Leaked SQLite
	         // objects end the process through penaltyDeath.
	         if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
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
	         re=(RelativeLayout)findViewById(R.id.jz);
	         infomations = new ArrayList();
	         html=new String();
	   //无本地缓存且联网时获取最新数据，否则读取本地缓存
	     mShared=this.getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
	     // Loading runs on the main thread. When no feed is stored, read() returns the
	     // SHARED_MAIN_XML constant itself, which is what the == comparison below detects.
	     handler.post(new Runnable(){
	        @Override
	        public void run() {
	        	if(read()==SHARED_MAIN_XML){
	            	// With no cache and a network, the feed is fetched on a worker thread.
	            	// Offline, the loader is hidden and the jz1 text is shown.
	            	if(check()){
	        		new Thread(){
	        			@Override
	        			public void run() {
	        				// Fetch errors are swallowed and MESSAGETYPE_01 is sent regardless, so
	        				// the handler finds nothing to list and shows the jz1 notice. The write
	        				// comes first so the next launch finds the cache.
	        				try {
	        				html=getPictureData("http://www.portal.example/az_zzss.php?catid=349");
	        				write(html);
	        							}  catch (Exception e) {}
	        							Message msg_listData = new Message();
	        							msg_listData.what = MESSAGETYPE_01;
	        							handler.sendMessage(msg_listData);
	        					}
	        				}.start();
	            			}
	        			else{
	        				re.setVisibility(View.GONE);
	        				TextView notice=(TextView) findViewById(R.id.jz1);
	        				notice.setVisibility(View.VISIBLE);
	        				}
	            		}
	        		else{
	        		// Rows are built from the cache even offline, skipping short records, and the
	        		// jz1 text is also shown when there is no network. A cache with no usable record
	        		// drops into the catch, which refetches if online.
	        		try{
	        			html=read();
	        		    //将字符串切割成数组
	        		    String[] sourceStrArray = html.split("!bxw");
	        		        for (int i = 0; i < sourceStrArray.length; i++) {
	        		            //将每个分割的字符串再次分割成3个字符串，并添加到图文信息类中
	        		        	String[]sourceStrArray1=sourceStrArray[i].split("&bxw");
	        		        	if (sourceStrArray1.length < 3) {
	        		        		continue;
	        		        	}
	        		        	infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1],sourceStrArray1[2]));
	        		        }
	        		        if(infomations.isEmpty()){
	        		        	throw new Exception();
	        		        }
	        		        //新建一个适配器
	        		        MyListAdapter myListAdapter = new MyListAdapter(MainActivity2.this, infomations);
	        		        //设置listView
	        		        listView.setAdapter(myListAdapter);
	        		        re.setVisibility(View.GONE);
	        		        if(!check()){
	              		  TextView notice=(TextView) findViewById(R.id.jz1);
	              		  notice.setVisibility(View.VISIBLE);
	                					}
	        			}catch(Exception e){
	        				// Same fetch-or-notice rule as the no-cache branch, used when the
	        				// cached text holds no usable record.
	        				if(check()){
	                		new Thread(){
	                			@Override
	                			public void run() {
	                				try {
	                				html=getPictureData("http://www.portal.example/az_zzss.php?catid=349");
	                				write(html);
	                							}  catch (Exception e) {}
	                							Message msg_listData = new Message();
	                							msg_listData.what = MESSAGETYPE_01;
	                							handler.sendMessage(msg_listData);
	                					}
	                				}.start();
	                    			}
	                			else{
	                				re.setVisibility(View.GONE);
	                				TextView notice=(TextView) findViewById(R.id.jz1);
	                				notice.setVisibility(View.VISIBLE);
	                				}
	        				}
	        			}
	        	// Sent right after the branch above, without waiting for the fetch thread.
	        	Message msg_listData = new Message();
	            msg_listData.what = MESSAGETYPE_02;
	            handler.sendMessage(msg_listData);
	        }
	    });
	 }

//数据获取
  public String getPictureData(String path) throws Exception{
      // Downloads the full body with a 60-second connect limit and decodes it with the platform
      // default charset.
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
   * Reads 1024 bytes at a time until end of stream, then closes the stream. The full body stays in
   * memory.
   */
  public byte[] readInputStream(InputStream inStream) throws Exception{
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      while( (len=inStream.read(buffer)) !=-1 ){
          outStream.write(buffer, 0, len);
      }
      inStream.close();
      return outStream.toByteArray();
  }
	 //用来存数据
	private  void write(String content) {
		// Saves the raw feed under "zzbs2_nr". commit() blocks until it is written.
		Editor editor = mShared.edit();
		editor.putString(SHARED_MAIN_XML+"_nr", content);
		editor.commit();
		}
	//用来读数据
	private  String read() {
		// Defaults to SHARED_MAIN_XML, the value onCreate treats as "nothing cached".
		return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
		}
	/**
	 * Text-only row. weatherBitmap holds the extra text, weatherText the main text and Text the
	 * click target.
	 */
	public class WeatherInfomation {
	    //声明附加文字变量
	    private String weatherBitmap;
	    //声明文字变量
	    private String weatherText;
	    //声明链接变量
	    private String Text;
	    //初始化变量信息
	    public WeatherInfomation(String weatherBitmap, String weatherText, String text) {
	        this.weatherBitmap = weatherBitmap;
	        this.weatherText = weatherText;
	        this.Text=text;
	    }
	        
	    //被外部调用，用来返回文字信息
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
	 * Adapter over the parsed rows. Item ids are just positions.
	 */
	public class MyListAdapter extends BaseAdapter {
	    private List<WeatherInfomation> list;
	    private Activity context;
	        
	    public MyListAdapter(Activity context, List<WeatherInfomation> list) {
	        this.context = context;
	        this.list = list;
	     }
	        
	     @Override
	     //设置listView的内容
	     public View getView(int position, View listItem, ViewGroup parent) {
	         //实例化自己定义好的布局文件
	         listItem = context.getLayoutInflater().inflate(R.layout.list, null);
	         //声明一个图文信息类变量
	         final WeatherInfomation info = list.get(position);
	         //声明列表项的文字信息
	         TextView textView = (TextView) listItem.findViewById(R.id.list_text);
	         //声明listView的附加文字
	         TextView extraView = (TextView) listItem.findViewById(R.id.list_txt);
	         //将信息写在对应的位置
	         textView.setText(info.getWeatherText());
	         // The extra text is shown in list_txt and the main text in list_text.
	         extraView.setText(info.getWeatherBitmap());
	         // A numeric target such as "5" opens show with "contentid". Any target that fails int
	         // parsing, including values beyond int range, is opened as a URI with ACTION_VIEW, and
	         // left alone when no app opens it.
	         listItem.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		try{
				           	   Integer.valueOf(info.getText()).intValue();
				           	   Bundle bundle=new Bundle(); 
				           	   bundle.putString("contentid",info.getText()); 
				           	   Intent intent = new Intent(MainActivity2.this,show.class);
				           	   intent.putExtras(bundle);
				           	   startActivity(intent);
		        		 		}
					       catch(Exception e){
					    		    final Uri uri =Uri.parse(info.getText());
					                Intent it=new Intent(Intent.ACTION_VIEW,uri); 
					                try{startActivity(it);}catch(ActivityNotFoundException e1){}}
		        }});
	         return listItem;
	     }

	      @Override
	      public int getCount() {
	          //返回需要显示的图文信息条目数
	          return list.size();
	      }

	      @Override
	          public Object getItem(int position) {
               //返回某个图文信息、
	           return list.get(position);
	          }    

	      @Override
	           public long getItemId(int position) {
	              //返回需要集合中的某条图文信息的id，这里我直接返回它的position
	               return position;
	           }
	  }
	  /**
	   * Returns true for any reported active network, connected or not.
	   */
	  public boolean check() {
		  ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		  NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		  if (activeNetInfo != null)
		  {return true;}
		  else{
		  return false;	}
		  }
	  //清除缓存数据
	  private void clear() {
	        // Drops only the cached feed entry.
	        Editor editor = mShared.edit();
	        editor.remove(SHARED_MAIN_XML+"_nr");
	        editor.commit();
	  }
	  //删除配置文件
	  private void delete() {//删除文件
	            // Removes the preference file at a fixed path. The toast shows only when the file
	            // existed.
	            File file = new File("/data/data/com.bixue.activity/shared_prefs/"+SHARED_MAIN_XML+".xml");
	            if(file.exists()) {
	                file.delete();
	                Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
	            }
	        }
}
