/*
 * Loads a paged list of cloud-server products in the background, fetches each product's detail
 * text, and shows them filtered by the region chosen in a three-button radio group. getData
 * fetches one page in run(), then updateUI splits each record into id, name and price, hands each
 * map to getDetailData, and calls itself again while page is below pageCount. Each detail callback
 * appends its map to list and re-runs onCheckedChanged, which rebuilds listServer from list. Both
 * lists must exist before getData is called, because callbacks write into them.
 */
package com.belvoria.activity.main;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.adapter.MainListDataAdapter;
import com.belvoria.old.ProductDetailServer;
import com.belvoria.old.ProductServices;
import com.belvoria.old.ProductType;
import com.belvoria.old.StringUtil;
import com.belvoria.utils.AnimeUtil;
import com.belvoria.utils.FloatUtil;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.main_yun_activity)
public class MainYunActivity extends BaseActivity{
	
	/**
	 * list collects every fetched product map with its detail; listServer is the adapter's backing
	 * list, so it is cleared and refilled in place rather than replaced.
	 */
	private List list,listServer;
	private MainListDataAdapter adapter;
	/**
	 * page is the next page to request, starting at 1; pageCount is recomputed in every background
	 * run from the total the service reports.
	 */
	private int page=1,pageCount;
	
	@ViewInject(R.id.top_center) private TextView top_center;
	@ViewInject(R.id.rb_rg_1) private RadioButton rb_rg_1;
	@ViewInject(R.id.rb_rg_2) private RadioButton rb_rg_2;
	@ViewInject(R.id.rb_rg_3) private RadioButton rb_rg_3;
	@ViewInject(R.id.rg) private RadioGroup rg;
	@ViewInject(R.id.lv_main_servers) private ListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(MainYunActivity.this);
		setView();
                list=new ArrayList();
		listServer=new ArrayList();
		// The adapter holds listServer itself, so refilling that list shows up after
		// notifyDataSetChanged.
		adapter=new MainListDataAdapter(context, listServer, MainYunOpenActivity.class);
		AnimeUtil.setAnimationAdapter(adapter, listview, AnimeUtil.AnimationAdapterType.RightIn);
		getData();
                
	}
	
	private void setView(){
		top_center.setText("云服务器");
		rb_rg_1.setText("香港云服务器");
		rb_rg_2.setText("国内云服务器");
		rb_rg_3.setText("北京云服务器");
		
		FloatUtil.setFloatClick(context, listview);
		AnimeUtil.setAnimationEmptyView(context, listview, true);
	}
	
	/*
	 * 获取数据
	 * */
	public void getData()
	{
		// Without a network connection nothing is requested and the list stays empty.
		if(Util.isNetworkConnected()){
		Util.asynTask(new IAsynTask() {
			
			@Override
			public void updateUI(Serializable runData) {
				if (runData!=null) {
					String[] product = (String[])runData;
					
					for(int i=0;i<product.length;i++)
				    {
                                // Each record is read as id%name%price, so it needs at least three
                                // fields.
                                String[] prod = product[i].split("%");
                                Map<String, Object> map=new HashMap<String, Object>();
                                map.put("id", prod[0]);
                                map.put("name", prod[1]);
                                map.put("price", prod[2]);
                                getDetailData(map);
                            }
				    // Pages load one after another: a total of 23 gives pageCount 3, so pages 1, 2
				    // and 3 are requested in turn, each only after the previous page's records
				    // were handed off.
				    if(page<pageCount)
				    {
				    	page++;
				    	getData();
				    }
				}
				
			}
			
			@Override
			public Serializable run() {
				ProductServices servieces=new ProductServices(page,ProductType.YSERVER);
				// 每页 10 条，计算总页数（向上取整）
				pageCount=(StringUtil.getInt(servieces.getPage().split("%")[0])+9)/10;
				return servieces.getResult().split("ち");
			}
		});
	  }
    }
	
	@SuppressWarnings("unchecked")
	private void getDetailData(final java.util.Map<String,Object> map)
	{
		
		Util.asynTask(new IAsynTask() {
			
			@Override
			public void updateUI(Serializable runData) {
				String msg = (String) runData;
				map.put("detail", msg);
				// Maps enter list in the order their detail requests finish, not in page order.
				list.add(map);
				// 按当前选中的地区重新筛选
				onCheckedChanged(rg, rg.getCheckedRadioButtonId());
			}
			
			@Override
			public Serializable run() {
				ProductDetailServer pd=new ProductDetailServer();
				return pd.readHTML(Integer.parseInt(map.get("id")+""),ProductType.YSERVER);
			}
		});
		
	}
	
	@OnRadioGroupCheckedChange(R.id.rg)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching none of the three buttons, such as -1 when nothing is checked, leaves
		// listServer as it was but still notifies the adapter.
		switch (checkedId) {
		case R.id.rb_rg_1:
			listServer.clear();
			for(int i=0;i<list.size();i++)
		    { 
		        java.util.Map<String, String> item = (java.util.Map<String, String>) list.get(i);
		        if(item.get("name").contains("香港"))
		        listServer.add(item);
			 }
			break;
		// Everything whose name contains neither "香港" nor "北京", so the three filters split list
		// into separate groups.
		case R.id.rb_rg_2:
			listServer.clear();
			for(int i=0;i<list.size();i++)
		    { 
		        java.util.Map<String, String> item = (java.util.Map<String, String>) list.get(i);
		        String tt=item.get("name");
		       if(!tt.contains("香港")&&!tt.contains("北京"))
		        listServer.add(item);
			 }
			break;
		case R.id.rb_rg_3:
			listServer.clear();
			for(int i=0;i<list.size();i++)
		    { 
		        java.util.Map<String, String> item = (java.util.Map<String, String>) list.get(i);
		        if(item.get("name").contains("北京"))
		        listServer.add(item);
			 }
			break;
		}
		adapter.notifyDataSetChanged();
	}
  
	
}
