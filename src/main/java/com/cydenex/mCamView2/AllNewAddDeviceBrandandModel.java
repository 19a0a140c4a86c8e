/*
 * Guides the user from a device brand to a model before the add or remove device setting screen. A
 * raw JSON resource maps each brand name to an object whose keys are model names, and each model
 * object holds a "listPicName". One ListView switches between the brand adapter and the model
 * adapter. The cancel button, also used by back, steps from models back to brands or closes the
 * screen. Picking a model or "Other Z-Wave device" starts the setting screen with the chosen brand
 * and model. A successful or back result from that screen closes this one too.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.ZwaveApi.AbusHandler;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AllNewAddDeviceBrandandModel extends Activity {

	static final String _TAG = "AllNewAddDevice";
	
	/**
	 * Brand keys sorted case-insensitively, with "Other Z-Wave device" appended last after
	 * sorting.
	 */
	String[] brandArray;
	/**
	 * Model keys of the selected brand, in JSONObject iteration order and unsorted, refilled by
	 * getBrandDataArray.
	 */
	String[] modelArray;
	String selectBrand="";
	String modelName="";

	Button cancel;
	
	ListView deviceBrandList;
	/**
	 * ListPos is the first visible brand row, restored on return from the model list.
	 * isRemoveDevice above 0 selects the remove flow, and it stays -1 when the intent has no
	 * extras.
	 */
	int ListPos,isRemoveDevice= -1;
	BrandAdapter brandAdapter;
	ModelAdapter modelAdapter;
	public class BrandAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		
		public BrandAdapter(Context context) 
	    {	    	
	        myInflater = LayoutInflater.from(context);              
	    }

		@Override
		public int getCount() {
			
			return brandArray.length;
		}

		@Override
		public Object getItem(int position) {
			
			return brandArray[position];
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int position1 = position;
			
		             View v = myInflater.inflate(R.layout.device_brand, null);
		             final Button nameButton = (Button) v.findViewById(R.id.name);
		             nameButton.setText(brandArray[position1]);
	   	             nameButton.setOnClickListener(new Button.OnClickListener() {
	   					public void onClick(View v) {
	   						Log.e("DeviceLog","position = "+position1+"  brandArray = "+brandArray[position1]);
	   						
	   						// The "Other" entry skips the model list and starts the setting screen
	   						// with an empty brand and model.
	   						if(!brandArray[position1].equals("Other Z-Wave device")){
	   							selectBrand = brandArray[position1];
	   							// modelArray must be filled before the adapter swap, because the
	   							// model adapter's getCount reads it. If the brand lookup fails,
	   							// the brand list stays.
	   							if(getBrandDataArray(brandArray[position1])){
	   								deviceBrandList.setAdapter(modelAdapter);
	   								brandAdapter.notifyDataSetChanged();
	   								brandTitle.setText(brandArray[position1]);
	   							}
	   						}else{
	   						    selectBrand="";
	   						    modelName = "";
	   						    Intent intent=new Intent();
	   							Bundle data_now1 = new Bundle();
	   			    			data_now1.putString("selectBrand", selectBrand);
	   			    			data_now1.putString("modelName", modelName);
	   			    			intent.putExtras(data_now1);
		   			    		
	   			    			if(isRemoveDevice > 0){
	   			    		    	intent.setClass(AllNewAddDeviceBrandandModel.this, AllNewRemoveDeviceSetting.class);
	   			    			}else{
	   			    				intent.setClass(AllNewAddDeviceBrandandModel.this, AllNewAddDeviceSetting.class);
	   			    			} 								
		   			    		  								
		   						// The string resource id serves as the request code, and
		   						// onActivityResult matches on that same id.
		   						startActivityForResult(intent, R.string.add_a_device); 								
	   						}   						
	   					}   					   	                    
	   	             });
			return v;
		}		
	}
	
	public class ModelAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		RelativeLayout deviceModel_layout;
		public ModelAdapter(Context context) 
	    {	    	
	        myInflater = LayoutInflater.from(context);              
	    }

		@Override
		public int getCount() {
			
			return modelArray.length;
		}

		@Override
		public Object getItem(int position) {
			
			return modelArray[position];
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int position1 = position;
			
		             View v = myInflater.inflate(R.layout.device_model, null);
		             final ImageView modelImage = (ImageView) v.findViewById(R.id.deviceModel);		             
		             final Button nameButton = (Button) v.findViewById(R.id.name);
	   	             nameButton.setText(modelArray[position1]);		             
		             // An empty name means no picture is found, so the row keeps the layout's
		             // default image. getIdentifier returns 0 when no drawable has that name.
		             if(!getDeviceListPicName(selectBrand,modelArray[position1]).equals("")){
		            	 modelImage.setImageResource(getResources().getIdentifier (getDeviceListPicName(selectBrand,modelArray[position1]) , "drawable", getPackageName()));
		             }
		             deviceModel_layout = (RelativeLayout) v.findViewById(R.id.deviceModel_layout);
		             deviceModel_layout.setOnClickListener(new Button.OnClickListener() {
	   					public void onClick(View v) {	   						
	   						modelName = modelArray[position1];
	   						Log.e("DeviceLog","selectBrand = "+selectBrand+"  modelArray = "+modelArray[position1]+"  modelName = "+modelName);
	   						Intent intent=new Intent();
	   						Bundle data_now1 = new Bundle();
	   			    		data_now1.putString("selectBrand", selectBrand);
	   			    		data_now1.putString("modelName", modelName);
	   			    		intent.putExtras(data_now1);
		   			    		
	   			    		if(isRemoveDevice > 0){
	   			    		   	intent.setClass(AllNewAddDeviceBrandandModel.this, AllNewRemoveDeviceSetting.class);
	   			    		    }else{   			    		    	
	   			    		    intent.setClass(AllNewAddDeviceBrandandModel.this, AllNewAddDeviceSetting.class);
	   			    		 } 								
		   			    		  								
		   						startActivityForResult(intent, R.string.add_a_device); 								
	   						}   	
	   					   	                    
	   	             });	   	             
			return v;
		}		
	}
		
	private Dialog dialog;
	JSONObject mainObject;

	TextView brandTitle;
	private CameraInfo cameraInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_add_device_brand_model);
		
		Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	// getInt returns 0 when the key is absent, so extras without "isRemoveDevice" lead to
        	// the add flow.
        	isRemoveDevice = Integer.valueOf(extras.getInt("isRemoveDevice"));
            Log.e("DeviceLog", "isRemoveDevice = "+isRemoveDevice);
            
        }
		brandTitle = (TextView)findViewById(R.id.brand_list_title);
		if(isRemoveDevice > 0){
			brandTitle.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
		}else{
			brandTitle.setText(getResources().getString(R.string.setting_the_room_for_add_node));
		}		
		// If reading or parsing the JSON fails, the activity finishes and returns before the
		// cancel button and lists are set up.
		try {
			mainObject = new JSONObject(loadJSONFromRaw());
			
		} catch (JSONException e) {
			finish();
			Log.e("DeviceLog", "Json parsing error: " + e.getMessage());
			e.printStackTrace();
			return;
		}catch (IOException e1) {
			finish();
			Log.e("DeviceLog", "Json loadJSONFromRaw error: " + e1.getMessage());
			e1.printStackTrace();
			return;
		}
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// On the brand list, cancel also sets the stop flag of the port-6038 receive loop
				// and closes the screen. On the model list, it restores the brand adapter, scroll
				// position and title.
				if(deviceBrandList.getAdapter()==brandAdapter){
					end_60038 = true; 
					finish();
				}else if(deviceBrandList.getAdapter()==modelAdapter){
					deviceBrandList.setAdapter(brandAdapter);
					brandAdapter.notifyDataSetChanged();
					deviceBrandList.setSelection(ListPos);
					if(isRemoveDevice > 0){
						brandTitle.setText(getResources().getString(R.string.setting_the_room_for_remove_node));
					}else{
						brandTitle.setText(getResources().getString(R.string.setting_the_room_for_add_node));
					}
				}
			}
		});

		brandArray = makeDeviceBrandArrayList().toArray(new String[0]);
		// Sorting case-insensitively places "apple" before "Banana". The "Other" entry is appended
		// afterwards so it always stays last.
		Arrays.sort(brandArray, String.CASE_INSENSITIVE_ORDER); //sort string by abc
		brandArray = append(brandArray,"Other Z-Wave device");

		brandAdapter = new BrandAdapter(this);
		modelAdapter = new ModelAdapter(this);

		deviceBrandList = (ListView)findViewById(R.id.deviceBrandist);
		deviceBrandList.setAdapter(brandAdapter);	
		
		deviceBrandList.setOnScrollListener(  new AbsListView.OnScrollListener() 
        {
            @Override
            public void onScrollStateChanged(AbsListView view,int scrollState) 
            {
            	// The position is saved only when scrolling stops on the brand list, so scrolling
            	// the model list never overwrites it.
            	if (scrollState == SCROLL_STATE_IDLE) 
            	{
            		if(deviceBrandList.getAdapter()==brandAdapter){
            			ListPos =deviceBrandList.getFirstVisiblePosition();            			
            		}
            	}        	   
            }
        	@Override
    		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
    		{    			            		             
            }
       });
	}

	private void initAbusButton() {
	    RelativeLayout abusTest = findViewById(R.id.abusTest);
	    abusTest.setVisibility(View.VISIBLE);
	    abusTest.setOnClickListener((view) -> {
	    	sendAbusGatewayReq();
        });

		// The realm is opened only for reading the single selected camera and is closed right
		// after.
		Realm realm = Realm.getDefaultInstance();
		cameraInfo = getCurrentCameraInfo(realm);
		realm.close();
	}

	private void sendAbusGatewayReq() {
		AbusHandler abusHandler = new AbusHandler(this, cameraInfo, new AbusHandler.Callback() {
			@Override
			public void onAckRecevice() {

			}

			@Override
			public void onFail(int err_code) {

			}

			@Override
			public void onSucess(String macId) {

			}
		});
		abusHandler.sendReq();
		Log.i("AbusDebug", "sendAbusGatewayReq: start");
	}

	DatagramSocket socket_6038;
	boolean end_60038 = false;
	private void startThread() {
		end_60038 = false;
		new Thread() {			
			public void run() {				
				try {
					socket_6038 = new DatagramSocket(null);
					socket_6038.setReuseAddress(true);
					socket_6038.setBroadcast(false);
					// Binds UDP port 6038 with address reuse, a 60-second receive timeout and a 1
					// MiB receive buffer.
					socket_6038.bind(new InetSocketAddress(6038));
					socket_6038.setSoTimeout(60000);
					socket_6038.setReceiveBufferSize(1048576);
					
				} catch (SocketException e) {
					e.printStackTrace();
				}
			    				
					try {
						socket_6038.setSoTimeout(60000);
					} catch (SocketException e) {
						e.printStackTrace();
					}
				
     			Log.i(_TAG, "Thread listen on 6038 start!");
	            byte[] buf = new byte[1514];
	            DatagramPacket recv = new DatagramPacket(buf, buf.length);

				while(!end_60038) {
					try {
						// A timeout surfaces as an IOException, which is caught. The loop
						// therefore rechecks end_60038 at least every 60 seconds even when no
						// packets arrive.
						socket_6038.receive(recv);
						 
					    // Byte 5 is read unsigned and only logged. The whole buffer is then parsed
					    // as a GSScMessage, and only TLV type 249 is printed, as text.
					    int msg_type = Utility.toUnsigned(buf[5]);
					    Log.d(_TAG, String.format("6038 thread msg_type = 0x%x",msg_type));
					    GSScMessage gssc = new GSScMessage(buf);
                        for (TLV tlv : gssc.getTlvs()) {
                            switch (tlv.getType()) {
                                case 249:
                                    String msg = new String(tlv.getBuffer());
                                    Log.i("AbusDebug", "run: msg = " + msg);
                                    break;
                                    default:
                                        break;
                            }
                        }
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();
	}

    private CameraInfo getCurrentCameraInfo(Realm realm) {
	    RealmResults<SelectCameraInfo> result = realm.where(SelectCameraInfo.class).findAll();
        // Exactly one SelectCameraInfo row is required. Zero rows or more than one throw a
        // RuntimeException.
        if (result.size() > 1) {
            throw new RuntimeException("SelectedCameraInfo size > 1");
        } else if (result.isEmpty()) {
            throw new RuntimeException("SelectedCameraInfo size = 0");
        }
        return result.first().getCameraInfo();
    }

	public boolean getBrandDataArray(String data) {
		ArrayList<String> modelList = new ArrayList<String>();

		try {			
			 // Returns false when the brand key is missing or is not an object, leaving modelArray
			 // unchanged.
			 JSONObject jObj = mainObject.getJSONObject(data);
			 Iterator<?> keys = jObj.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					modelList.add(key);
					Log.e("DeviceLog", "data Key: ------>" + key);
				}
				modelArray = modelList.toArray(new String[0]);
				return true;
		} catch (JSONException e) {
			Log.e("DeviceLog", "Json parsing error: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Closes this screen when the add/remove device setting screen finished
	 * successfully or returned with back.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == R.string.add_a_device) 
		{			
			// RESULT_OK is passed on to this screen's caller before closing. A back result closes
			// the screen without setting a result.
			if (resultCode == RESULT_OK) 
			{
			    setResult(resultCode);
				finish();		//close add new device , set_device
			}
			if (resultCode == R.id.back) 
			{				
				finish(); 
			}	
		}				
	}
	
	@Override
	protected void onDestroy() {
		

		super.onDestroy();
	}	
	
	/**
	 * Copies into an array one slot longer and puts the element last. A 3-element array becomes 4
	 * elements with the element at index 3, and the input array is left as it was.
	 */
	static <T> T[] append(T[] arr, T element) 
	{
	    final int N = arr.length;
	    arr = Arrays.copyOf(arr, N + 1);
	    arr[N] = element;
	    return arr;
	}
	@Override
	public void onBackPressed() {		
		// Back uses the same logic as cancel, so it steps from models to brands before closing.
		cancel.performClick();
	}
	

	/**
	 * Turns the listed file name into a drawable resource name. For example, "Door-Sensor 2.png"
	 * becomes "door_sensor_2". Any JSON error yields "".
	 */
	public String getDeviceListPicName(String brand, String data) {
		 String ListPicName="";
			try {			
				JSONObject jObj = mainObject.getJSONObject(brand);				
				   jObj = jObj.getJSONObject(data);				
				   ListPicName = jObj.getString("listPicName");
				   ListPicName = ListPicName.replaceAll("-","_");
				   ListPicName = ListPicName.replaceAll(" ","_");	
				   ListPicName = ListPicName.replaceAll("/","_");
				   ListPicName = ListPicName.replaceAll(".png","");
				   ListPicName = ListPicName.toLowerCase();
			} catch (JSONException e) {
				Log.e("DeviceLog", "Json parsing error: " + e.getMessage());		
			}
			
			return ListPicName;
	}
	
	/**
	 * Keys come in JSONObject iteration order, and onCreate sorts them afterwards.
	 */
	public ArrayList<String> makeDeviceBrandArrayList() {
		ArrayList<String> modelList = new ArrayList<String>();
			
			Iterator<?> keys = mainObject.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					modelList.add(key);
					Log.e("DeviceLog", "Main Key: ------>" + key);
				}				
			
		return modelList;
	}
	
	public String loadJSONFromRaw() throws IOException
    {
		
		// Reads the raw resource as UTF-8 in 1024-char chunks into a StringWriter. If the encoding
		// is unsupported, whatever was read so far is returned.
		InputStream is = this.getResources().openRawResource(R.raw.myjsonfile);
	    Writer writer = new StringWriter();
	    char[] buffer = new char[1024];
	    try {
	        Reader reader = new BufferedReader(
	                new InputStreamReader(is, "UTF-8"));
	        int n;
	        while ((n = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, n);
	        }
	    } catch(UnsupportedEncodingException e) {
	    	e.printStackTrace();
		} finally {
	        is.close();
	    }
	    is.close();
	    String jsonString = writer.toString();
	    return jsonString;
	    
    }
}
