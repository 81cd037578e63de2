/*
 * Fills a home-screen LinearLayout with up to three product cards of one type. getData fetches the
 * first page of the product list in the background, and getDetailData fetches the detail for each
 * usable entry and inflates a card for it. setOnClick wires each card and its shop view to the
 * activity for that product type.
 */
package com.belvoria.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvoria.R;
import com.belvoria.activity.main.MainHostOpenActivity;
import com.belvoria.activity.main.MainMailOpenActivity;
import com.belvoria.activity.main.MainVPSOpenActivity;
import com.belvoria.activity.main.MainYunOpenActivity;
import com.belvoria.config.GetDataType;
import com.belvoria.old.ProductType;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HomeDataUtil {

	/**
	 * One LayoutParams instance is shared by every card added here, so the margin set in getData
	 * applies to all of them.
	 */
	private static LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


	public static void getData(final Context context, final ProductType type, final LinearLayout view) {
		// When offline, no request is made and no card is added.
		if (Util.isNetworkConnected()) {
			params.setMargins(0, 0, 0, Util.dpToPx(5));
			Util.asynTask(new IAsynTask() {
				@Override
				public Serializable run() {
					// Only page "1" is requested; the count part in strings[1] is not used here.
					NewWeb web=new NewWeb(type, "", "1", GetDataType.LIST, "GBK");
					String[] strings=web.getProductString();
					String result="";
					if(strings!=null&&strings.length>=2){
						result=strings[0];
					}
					String[] ss=null;
					if(!Util.isNull(result)&&result.contains("ち")){
						result=result.replace("\t","").replace("\n","").replace(" ","").replace("ちち","ち");
						if(result.startsWith("ち")){
							result=result.substring(1);
						}
						ss=result.split("ち");
					}
					return ss;
				}

				@Override
				public void updateUI(Serializable runData) {
					final String[] product=(String[]) runData;
					if(product!=null){
						// Caps the cards at three: 5 entries give size 3, and 2 entries give 2. An
						// entry in that range without three fields is skipped, not replaced by a
						// later entry.
						int size=3;
						if(product.length<=size){
							size=product.length;
						}
						for(int i=0;i<size;i++){
							final String[] prod=product[i].split("%");
							if(prod.length>=3){
								Map<String, Object> map=new HashMap<String, Object>();
								map.put("id",(prod[0]));
								map.put("name", prod[1]);
								map.put("price", prod[2]);
								// Each card is added when its own detail arrives, so card order
								// follows response order.
								getDetailData(context,type,map,view);
							}
						}
					}
				}
			});
		}
	}

	private static void getDetailData(final Context context, final ProductType type, final Map<String, Object> map, final LinearLayout view) {
		Util.asynTask(new IAsynTask() {
			@Override
			public Serializable run() {
				NewWeb web=new NewWeb(type, "", (String)map.get("id"), GetDataType.DETAIL, "GBK");
				return web.getDetailString();
			}

			@Override
			public void updateUI(Serializable runData) {
				final String msg=(String)runData;
				map.put("detail",msg);

				String name=(String) (map.get("name"));
				String price=(String) (map.get("price"));
				String id=(String) (map.get("id"));
				String ss1=(String) (map.get("detail"));

				// Turns the HTML non-breaking-space entity into a plain space before it is shown.
				ss1=ss1.replace("&#160;"," ");

				// Inflated with no parent, so the root's XML layout attributes are not applied;
				// params is set on the view below instead.
				View ll=LayoutInflater.from(context).inflate(R.layout.main_home_item,null);

				((TextView)ll.findViewById(R.id.tv_main_home_item_title)).setText(name);
				((TextView)ll.findViewById(R.id.tv_main_home_item_1)).setText(ss1);
				// Only the title, one detail line and the price are shown; the other three text
				// lines are hidden.
				ll.findViewById(R.id.tv_main_home_item_2).setVisibility(View.GONE);
				ll.findViewById(R.id.tv_main_home_item_3).setVisibility(View.GONE);
				ll.findViewById(R.id.tv_main_home_item_4).setVisibility(View.GONE);
				((TextView)ll.findViewById(R.id.tv_main_home_item_money)).setText(price + "元/年");

				ImageView iv=(ImageView) ll.findViewById(R.id.iv_main_home_item);
				// Types other than these four keep the image set in the layout.
				if (type == ProductType.VPS) {
					iv.setImageResource(R.drawable.main_home_big_vps);
				} else if (type == ProductType.YSERVER) {
					iv.setImageResource(R.drawable.main_home_big_servicer);
				} else if (type == ProductType.YHOST) {
					iv.setImageResource(R.drawable.main_home_big_mycloud);
				} else if (type == ProductType.EMAIL) {
					iv.setImageResource(R.drawable.main_home_big_mail);
				}
				ll.setLayoutParams(params);
				View shop = ll.findViewById(R.id.tv_main_home_item_shop);
				// The shop view opens the type's activity directly, while a tap elsewhere on the
				// card opens the share dialog; the shop view's own listener receives its clicks.
				setOnClick(context, shop, type, map,
						name, true);
				setOnClick(context, ll, type, map,
						name, false);
				view.addView(ll);

			}
		});
	}

	private static void setOnClick(final Context context, final View v, final ProductType type, final Map map, final String name, final boolean isBuy) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A type outside the four listed leaves c null, and the click does nothing.
				Class c = null;
				if (type == ProductType.VPS) {
					c = MainVPSOpenActivity.class;
				} else if (type == ProductType.YSERVER) {
					c = MainYunOpenActivity.class;
				} else if (type == ProductType.YHOST) {
					c = MainHostOpenActivity.class;
				} else if (type == ProductType.EMAIL) {
					c = MainMailOpenActivity.class;
				}
				if (c != null) {
					if (isBuy) {
						// The cast holds because each map here is a HashMap of strings; it is
						// passed under the key "map".
						Util.showIntent(context, c, new String[]{"map"}, new Serializable[]{(Serializable) map});
					} else {
						WebUtil.showShareDiglog(context, name, map, c);
					}
				}
			}
		});
	}
}
