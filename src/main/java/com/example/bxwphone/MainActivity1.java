package com.example.bxwphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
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
 * StrictMode only exists from API 9, which is why the policy calls in onCreate sit behind the
 * SDK_INT check.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity1 extends Activity {
    private static final int MESSAGETYPE_01 = 1;  // 列表状态
	private static final int MESSAGETYPE_02 = 2;
	SharedPreferences mShared;
	RelativeLayout re;
	private static final String SHARED_MAIN_XML ="zzbs1";
	
    private ProgressDialog progressDialog = null;
    
    ListView listView ;
    String html;  
    //存放图文集合
    ArrayList infomations ;
	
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
	            	// The row is listed at once and loadBitmap shows its image when it has arrived. A
	            	// failed download gives a null bitmap, and that row shows no image.
	            	WeatherInfomation info = new WeatherInfomation(null, sourceStrArray1[0],sourceStrArray1[2]);
	            	infomations.add(info);
	            	loadBitmap(info, sourceStrArray1[1]);
	            }
	            //新建一个适配器
	            MyListAdapter myListAdapter = new MyListAdapter(MainActivity1.this, infomations);
	            //设置listView
	            listView.setAdapter(myListAdapter);
	            // Hides the loading layout once the list is filled.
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
	         // This thread policy only logs, so network access on the main thread is reported to
	         // the log. Leaked SQLite objects end the process through penaltyDeath.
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
	     // Loading runs on the main thread. When nothing is cached, read() returns the
	     // SHARED_MAIN_XML constant itself, so the == test below holds in that case.
	     handler.post(new Runnable(){
	        @Override
	        public void run() {
	        	if(read()==SHARED_MAIN_XML){
	            	// With no cache and a network, the feed is fetched on a worker thread. With no
	            	// network, the loader is hidden and the jz1 text is shown instead of a list.
	            	if(check()){
	        		new Thread(){
	        			@Override
	        			public void run() {
	        				// A failed fetch is swallowed and MESSAGETYPE_01 is still sent, so the
	        				// handler finds nothing to list and shows the jz1 notice. Writing before
	        				// sending lets the next launch read this copy from the cache.
	        				try {
	        				html=getPictureData("http://www.portal.example/wp_sstj.php?id=623");
	        				write(html);
	        							}  catch (Exception e) {}
	        							Message msg_listData = new Message();
	        							msg_listData.what = MESSAGETYPE_01;
	        							handler.sendMessage(msg_listData);
	        					}
	        				}.start();
	            			}
	        			else{
	        				// Offline with no cache.
	        				re.setVisibility(View.GONE);
	        				TextView notice=(TextView) findViewById(R.id.jz1);
	        				notice.setVisibility(View.VISIBLE);
	        				}
	            		}
	        		else{
	        		// The cached copy is parsed here, skipping short records, with each image still
	        		// downloaded, and the list is shown even offline. The jz1 text then appears
	        		// above it. A cache with no usable record falls to the catch, which refetches
	        		// when a network is present.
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
	        		        	WeatherInfomation info = new WeatherInfomation(null, sourceStrArray1[0],sourceStrArray1[2]);
	        		        	infomations.add(info);
	        		        	loadBitmap(info, sourceStrArray1[1]);
	        		        }
	        		        if(infomations.isEmpty()){
	        		        	throw new Exception();
	        		        }
	        		        //新建一个适配器
	        		        MyListAdapter myListAdapter = new MyListAdapter(MainActivity1.this, infomations);
	        		        //设置listView
	        		        listView.setAdapter(myListAdapter);
	        		        re.setVisibility(View.GONE);
	        		        if(!check()){
	              		  TextView notice=(TextView) findViewById(R.id.jz1);
	              		  notice.setVisibility(View.VISIBLE);
	                					}
	        			}catch(Exception e){
	        				// Reached when the cached text cannot be used. It follows the same
	        				// fetch-or-notice rule as the no-cache branch.
	        				if(check()){
	                		new Thread(){
	                			@Override
	                			public void run() {
	                				try {
	                				html=getPictureData("http://www.portal.example/wp_sstj.php?id=623");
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
	        	// Sent once the branch above has run, without waiting for any inner fetch thread.
	        	Message msg_listData = new Message();
	            msg_listData.what = MESSAGETYPE_02;
	            handler.sendMessage(msg_listData);
	        }
	    });
	 }

	/**
	 * Downloads the row's image on a worker thread, then shows it in the row on the main thread.
	 */
	private void loadBitmap(final WeatherInfomation info, final String urlpath) {
		new Thread(){
			@Override
			public void run() {
				final Bitmap bitmap = getHttpBitmap(urlpath);
				handler.post(new Runnable(){
					@Override
					public void run() {
						info.setWeatherBitmap(bitmap);
						((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/**
	 * Returns null on any failure instead of throwing, so a missing image never removes its row.
	 */
	public static Bitmap getHttpBitmap(String urlpath) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream inputstream = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			conn.disconnect();
		} catch (Exception e) {}
		return bitmap;

	}
//数据获取
  public String getPictureData(String path) throws Exception{
      // Reads the whole body with a 60-second connect limit and decodes it with the platform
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
   * Copies the stream in 1024-byte chunks until end of stream, then closes it. The whole body is
   * held in memory.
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
		// Stores the raw feed under "zzbs1_nr". commit() writes synchronously before returning.
		Editor editor = mShared.edit();
		editor.putString(SHARED_MAIN_XML+"_nr", content);
		editor.commit();
		}
	//用来读数据
	private  String read() {
		// Falls back to SHARED_MAIN_XML itself, which onCreate uses as the "no cache" marker.
		return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
		}
	/**
	 * One list row, holding the image, the display text and the click target kept in Text.
	 */
	public class WeatherInfomation {
	    //声明天气图标的Bitmap变量图标
	    private Bitmap weatherBitmap;
	    //声明文字变量
	    private String weatherText;
	    //声明链接变量
	    private String Text;
	    //初始化变量信息
	    public WeatherInfomation(Bitmap weatherBitmap, String weatherText, String text) {
	        this.weatherBitmap = weatherBitmap;
	        this.weatherText = weatherText;
	        this.Text=text;
	    }
	        
	    //被外部调用，用来返回图像和文字信息
	    public Bitmap getWeatherBitmap() {
	        return weatherBitmap;
	    }
	    public void setWeatherBitmap(Bitmap weatherBitmap) {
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
	 * Adapter over the parsed rows. Item ids are simply positions.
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
	         listItem = context.getLayoutInflater().inflate(R.layout.list_item, null);
	         //声明一个图文信息类变量
	         final WeatherInfomation info = list.get(position);
	         //声明列表项的文字信息
	         TextView textView = (TextView) listItem.findViewById(R.id.list_text);
	         //声明listView的图像
	         ImageView imageView = (ImageView) listItem.findViewById(R.id.list_image);
	         //将信息写在对应的位置
	         textView.setText(info.getWeatherText());
	         imageView.setImageBitmap(info.getWeatherBitmap());
	         listItem.setOnClickListener(new OnClickListener(){
		        	public void onClick(View v) {
		        		try{
				           	   Integer.valueOf(info.getText()).intValue();
				           	   Bundle bundle=new Bundle(); 
				           	   bundle.putString("contentid",info.getText()); 
				           	   Intent intent = new Intent(MainActivity1.this,show.class);
				           	   intent.putExtras(bundle);
				           	   startActivity(intent);
		        		 		}
					       catch(Exception e){
					    		    final Uri uri =Uri.parse(info.getText());
					                Intent it=new Intent(Intent.ACTION_VIEW,uri); 
					                // A target that no app opens is left alone.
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
	   * True whenever an active network is reported, even if it is not yet connected.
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
	        // Removes only the cached feed and leaves the preference file in place.
	        Editor editor = mShared.edit();
	        editor.remove(SHARED_MAIN_XML+"_nr");
	        editor.commit();
	  }
	  //删除配置文件
	  private void delete() {//删除文件
	            // Deletes the preference file at a fixed path. The toast appears only if the file
	            // existed.
	            File file = new File("/data/data/com.bixue.activity/shared_prefs/"+SHARED_MAIN_XML+".xml");
	            if(file.exists()) {
	                file.delete();
	                Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
	            }
	        }
}
