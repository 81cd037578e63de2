/*
 * Fetches a product's find result through Util.asynTask and wires a view with it. run builds a
 * FIND NewWeb and returns its ち-joined text; updateUI splits that text, passes the array to the
 * caller's task, stores field 1 as the view's tag, and makes a tap open a drop-down of field 3's
 * options. Nothing happens when no network is connected.
 */
package com.belvoria.net;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvoria.config.GetDataType;
import com.belvoria.old.ProductType;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;

import java.io.Serializable;

public class OpenProductUtil {

	public static void getProductBuyData(final Context context, final String id,
			final ProductType type, final View view, final IAsynTask task) {

		if (Util.isNetworkConnected()) {

			Util.asynTask(new IAsynTask() {

				@Override
				public Serializable run() {
					NewWeb web = new NewWeb(type, "", id,
							GetDataType.FIND, "GBK");
					return web.getHouseString();
				}

				@Override
				public void updateUI(Serializable runData) {
					if (runData != null) {

						// The caller's task gets the split array before the view is touched.
						String[] result = ((String) runData).split("ち");

						if (task != null) {
							task.updateUI(result);
						}

						// Field 3 is needed; a value like "a%b%" loses its last character and
						// gives the options ["a","b"].
						if (view != null && result.length > 3) {
							view.setTag(result[1]);

							if (!result[3].equals("")) {
								// 去掉末尾字符后按 % 拆分为可选列表
								final String[] house_arr = result[3].substring(
										0, result[3].length() - 1).split("%");

								view.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										new DropPopupWindow(context,
												(TextView) v, house_arr, v,
												null);
									}
								});

							}
						}

						System.out.println("" + runData);
					}
				}

			});
		}
	}
}
