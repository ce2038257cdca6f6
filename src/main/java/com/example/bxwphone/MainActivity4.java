/*
 * Lists entries downloaded as delimited text from a fixed URL for category 354, caching the raw
 * reply in preferences file zzbs4 under key zzbs4_nr. The loader posted from onCreate runs on the
 * main thread: without a cache it starts a worker download when a network is reported, and
 * otherwise it parses the cached text and downloads again if that text holds no usable entry.
 * Worker threads place the reply in html, persist it with write and post MESSAGETYPE_01, and
 * handleMessage then splits html into WeatherInfomation entries shown by MyListAdapter. A row tap
 * starts show for a numeric id or views the third field as a URI.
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
public class MainActivity4 extends Activity {
	/**
	 * Posted by each worker thread after its download attempt, whether or not it succeeded;
	 * handleMessage parses html only for this code.
	 */
	private static final int MESSAGETYPE_01 = 1;
	/**
	 * Posted once at the end of each loader run; no case in handleMessage matches it.
	 */
	private static final int MESSAGETYPE_02 = 2;
    /**
     * Shared text buffer: a worker thread writes it before posting MESSAGETYPE_01, and the handler
     * reads it on the main thread afterwards.
     */
    String html;
    /**
     * Raw list of WeatherInfomation entries that the cache path and the handler both append to;
     * each adapter wraps this same list object.
     */
    ArrayList infomations;  
    ListView listView;
    /**
     * Loading view R.id.jz, hidden once entries or the jz1 notice appear.
     */
    RelativeLayout re;
    //声明一个私有的对话框
	private ProgressDialog progressDialog = null;
	/**
	 * Opened on the file named SHARED_MAIN_XML; the cache key used by write, read and clear is
	 * SHARED_MAIN_XML + "_nr".
	 */
	SharedPreferences mShared;
	/**
	 * Doubles as the preferences file name, the base of the cache key and read()'s default value.
	 */
	private static final String SHARED_MAIN_XML = "zzbs4";
	/**
	 * Bound to the main thread that constructs the activity, so both handleMessage and the posted
	 * loader may update views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			case MESSAGETYPE_01:
				// Example: "x&bxwy&bxw7!bxwz" gives one entry (x, y, 7), because "z" has fewer
				// than three fields and is skipped; an empty html gives no entry.
				String[] sourceStrArray = html.split("!bxw"); 
				// Trailing empty pieces are dropped by split, so text ending in "!bxw" adds
				// nothing.
				for(int i = 0 ; i < sourceStrArray.length;i++) {
					String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");
					if (sourceStrArray1.length < 3) {
						continue;
					}
					infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1],sourceStrArray1[2]));
				}
				// A fresh adapter over the whole list shows every entry it now holds.
				MyListAdapter myListAdapter = new MyListAdapter(MainActivity4.this, infomations);
				listView.setAdapter(myListAdapter);
		    	re.setVisibility(View.GONE);
		    	// Nothing to list, as after a failed download: the jz1 notice says so.
		    	if (infomations.isEmpty()) {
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
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);//显示窗口背景色为白色
        // Above FROYO, StrictMode logs main-thread disk and network access, and a leaked SQLite
        // object ends the process through penaltyDeath.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) { 
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork() 
            .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects().detectLeakedSqlLiteObjects()
            .penaltyLog().penaltyDeath().build());
            }
        listView = (ListView) findViewById(R.id.listView1);
        re = (RelativeLayout) findViewById(R.id.jz);
        // Must exist before the loader is posted, since the loader and the handler both use this
        // list and html.
        infomations = new ArrayList();
        html = new String();
         
        mShared = getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
       
        // 如果应用XML文件不存在判断网络情况
        Runnable loader = new Runnable()
        {
            public void run()
            {
            	// Matches when read() returns its default, that is, when no text has been cached.
            	if(read() == SHARED_MAIN_XML) {
            	// With no reported network, the else branch hides the loading view and shows jz1
            	// instead of downloading.
            	if(check()){
                    // Network work happens on this thread; the UI is updated only when the handler
                    // receives the message.
                    Thread thread = new Thread()
                    {
                    	public void run()
                    	{
                    		try
                    		{
                    			// On failure html keeps its previous value and the message below
                    			// is still sent, so the loading view is hidden and jz1 shown.
                    			html = getPictureData("http://www.portal.example/az_zzss.php?catid=354");
                    			// After this save, later launches read the cache instead of
                    			// downloading first.
                    			write(html);
                    		}
                    		catch (Exception e)
                    		{
                    			
                    		}
                    		//给主线程发消息 通知主线程跟新数据
            			Message msg_listData = new Message();
            			msg_listData.what = MESSAGETYPE_01;
            			handler.sendMessage(msg_listData);
                    	}
                    };
                    thread.start();
                   
            	}else{
            		re.setVisibility(View.GONE);
            		TextView text = (TextView) findViewById(R.id.jz1);
            		text.setVisibility(View.VISIBLE);
            	}
            	}else{
            		try{
            		// Records with fewer than three fields are skipped. A cache with no usable
            		// record throws and falls through to the catch, which downloads again when
            		// online.
            		html = read();
            		String[] sourceStrArray = html.split("!bxw"); 
            		for(int i = 0 ; i < sourceStrArray.length;i++) {
            			String[] sourceStrArray1 = sourceStrArray[i].split("&bxw");
            			if (sourceStrArray1.length < 3) {
            				continue;
            			}
            			infomations.add(new WeatherInfomation(sourceStrArray1[0], sourceStrArray1[1],sourceStrArray1[2]));
            		}
            		if (infomations.isEmpty()) {
            			throw new Exception();
            		}
					MyListAdapter myListAdapter = new MyListAdapter(MainActivity4.this, infomations);
					listView.setAdapter(myListAdapter);
            		re.setVisibility(View.GONE);
            		// Cached entries are shown with no refresh; when offline, jz1 appears too,
            		// alongside them.
            		if(check() == false){
	                 		TextView text = (TextView) findViewById(R.id.jz1);
	                 		text.setVisibility(View.VISIBLE);}
            		}catch(Exception e)
            		{
        				// html now holds the cached text, so if the download fails the handler
        				// reparses it, finds nothing to list and shows jz1.
        				if(check()){
                            Thread thread = new Thread()
                            {
                            	public void run()
                            	{
                            		try
                            		{
                            			html = getPictureData("http://www.portal.example/az_zzss.php?catid=354");
                            			write(html);
                            		}
                            		catch (Exception e)
                            		{
                            			
                            		}
                            		//给主线程发消息 通知主线程跟新数据
                    			Message msg_listData = new Message();
                    			msg_listData.what = MESSAGETYPE_01;
                    			handler.sendMessage(msg_listData);
                            	}
                            };
                            thread.start();
                           
                    	}else{
                    		// No network and no usable cache: the same screen as the first-launch
                    		// offline case.
                    		re.setVisibility(View.GONE);
                            TextView text = (TextView) findViewById(R.id.jz1);
                            text.setVisibility(View.VISIBLE);
        				}
            		}
            	}
               //给主线程发消息
    			Message msg_listData = new Message();
    			// Posted after whichever branch ran, including when a worker thread was just
    			// started.
    			msg_listData.what = MESSAGETYPE_02;
    			handler.sendMessage(msg_listData);
            }
        };
        //交给主线程运行
        handler.post(loader);
    }
	
	 /**
	  * Issues a GET to path and decodes the whole body with the platform default charset. A
	  * malformed URL, a connect slower than 60 seconds or a read error throws to the caller.
	  */
	 public String getPictureData(String path) throws Exception{
	        URL url = new URL(path);
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
	        conn.setRequestMethod("GET"); 
	        conn.setConnectTimeout(60 * 1000);//设置超时时间为60秒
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
	    /*
	     * 此方法用来将输入流中的数据读成字节数组
	     */
	    public byte[] readInputStream(InputStream inStream) throws Exception{
	        // Reads 1024-byte chunks until read returns -1, so an empty body gives an empty array;
	        // the stream is closed here only after a full read.
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len = 0;
	        while( (len = inStream.read(buffer)) != -1 ){//如果为-1的话表示读取完毕
	            outStream.write(buffer, 0, len);
	        }//写完就直接关闭
	        inStream.close();
	        return outStream.toByteArray(); //直接将outStream转成array[]
	    }
	    /**
	     * Saves str under the cache key with a synchronous commit; it is called on the worker
	     * thread after a download.
	     */
	    private void write(String str){
	    	//写入键值对
	    	SharedPreferences.Editor editor = mShared.edit();//获取编辑器
	    	editor.putString(SHARED_MAIN_XML+"_nr", str);
	    	editor.commit();//提交修改
	    	}
	    //读取SharedPreferences里的文本数据
	    private String read(){
	    	// Gives the cached text, or SHARED_MAIN_XML itself when none is stored, which is what
	    	// the loader tests for.
	    	return mShared.getString(SHARED_MAIN_XML+"_nr", SHARED_MAIN_XML);
	    	}
	    /**
	     * Drops the cached text, so the next loader run sees the default and downloads again.
	     */
	    private void clear(){
	    	SharedPreferences.Editor editor = mShared.edit();//获取编辑器
	    	editor.remove(SHARED_MAIN_XML+"_nr");
	    	editor.commit();//提交修改
	    	}
	    /**
	     * Removes a preferences file at a fixed path; the toast appears only if the file existed.
	     */
	    private void delete(){
	    	File file = new File("/data/data/com.portal.activity/shared_prefs/zzbs4.xml");
	    	if (file.exists()) {
	    	file.delete();
	    	Toast.makeText(this, "删除成功", 1).show();}
	    	}
	    /**
	     * Returns true exactly when getActiveNetworkInfo yields a network object, without looking
	     * at its connection state.
	     */
	    public boolean check(){  
		    // 获得手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
		    ConnectivityManager connectivityManager = (ConnectivityManager) this  
		            .getSystemService(Context.CONNECTIVITY_SERVICE);  
		    // 获得网络连接信息  
		    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
		    if (networkInfo != null) {
			            return true;
			        } else {
			            return false;
					}
		    } 
	    //适配器
	    public class MyListAdapter extends BaseAdapter{
	    	private Activity context;
	    	private List<WeatherInfomation> list;
	    	public MyListAdapter(Activity context, List<WeatherInfomation> list){
	    		this.context = context;
	    		this.list = list;
	    	}
	    	@Override
	    	public View getView(int position, View convertView, ViewGroup parent) {
	    		
	    		// Every call inflates a new row and attaches a new listener; convertView is not
	    		// used.
	    		View v = context.getLayoutInflater().inflate(R.layout.list, null);
	    		final WeatherInfomation info = list.get(position);
	    		
	    		TextView textView = (TextView) v.findViewById(R.id.list_text);
	    		TextView extraView = (TextView) v.findViewById(R.id.list_txt);
	    		textView.setText(info.getWeatherText());
	    		extraView.setText(info.getWeatherBitmap());
	    		// Example: a third field of "45" starts show with contentid "45"; text that fails
	    		// to parse as an integer is opened with ACTION_VIEW.
	    		v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 内容为数字时打开详情页，否则当作链接打开
						try{
							// Only the numeric test matters here, and the value is thrown away.
							// Any exception in this block, including one from starting show,
							// switches to the URI branch.
							Integer.valueOf(info.getText()).intValue();    
			    	    	Bundle bundle = new Bundle(); 
			    			bundle.putString("contentid", info.getText()); 
			    	    	Intent intent = new Intent(MainActivity4.this, show.class); 
			    	    	intent.putExtras(bundle); 
			    	    	startActivity(intent);
						} catch (Exception e){
						Uri uri = Uri.parse(info.getText()); 
				        Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				        // A target that no app opens is left alone.
				        try {
				        	startActivity(it);
				        } catch (ActivityNotFoundException e1) {
				        }
						}
					}
				});
	    		return v;
	    	}
	    	@Override
	    	public int getCount() {
	    		return list.size();
	    	}
	    	@Override
	    	public      Object getItem(int position) {
	    		return list.get(position);
	    	}
	    	@Override
	    	public long getItemId(int position) {
	    		// The row id equals its position.
	    		return position;
	    	}
	    }
	    /**
	     * Holds the three fields of one record in split order: for "p&bxwq&bxw9", weatherBitmap is
	     * "p", weatherText "q" and Text "9".
	     */
	    public class WeatherInfomation{
	    	private String weatherBitmap;
	    	private String weatherText;
	    	/**
	    	 * Row click target: a numeric content id or a URI string.
	    	 */
	    	private String Text;
	    	public WeatherInfomation(String weatherBitmap, String weatherText, String Text){
	    		this.weatherBitmap = weatherBitmap;
	    		this.weatherText = weatherText;
	    		this.Text = Text;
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
