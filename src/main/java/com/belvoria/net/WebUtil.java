/*
 * Keeps the signed-in user in a static field and offers static helpers for the user screens:
 * saving that user to a private file and reading it back, and running login, balance, captcha and
 * domain-price lookups through Util.asynTask. It also cuts text out of HTML replies by start and
 * end markers. Each asynchronous helper does its network work in run() and passes the Serializable
 * result to updateUI(), which writes into the view or context captured by the anonymous class. The
 * user field is shared by getUser, getUseName, getUsePwd, reLogin and getLoginUserInfo, so a
 * successful reLogin or a file read changes what the others return. The remaining methods build
 * dialogs that lead to the login, payment, share or purchase screens.
 */
package com.belvoria.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoria.App;
import com.belvoria.activity.mine.MineLoginActivity;
import com.belvoria.activity.mine.MinePayActivity;
import com.belvoria.activity.mine.MineShareActivity;
import com.belvoria.config.ConstUtil;
import com.belvoria.fragment.MineFragment;
import com.belvoria.model.LoginUserInfo;
import com.belvoria.old.ManageUtils;
import com.belvoria.old.UserLoginServices;
import com.belvoria.utils.Escape;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.MD5;
import com.belvoria.utils.Util;
import com.belvoria.view.dialog.CustomDialog;
import com.belvoria.view.dialog.CustomListDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebUtil {
	/**
	 * Public flag that domain_pay1 sets to true; nothing in this class sets it back.
	 */
	public static boolean isPost = false;
	/**
	 * Created lazily: getUser, getUseName and getUsePwd replace null with an empty LoginUserInfo,
	 * while getLoginUserInfo can overwrite it with the object stored on disk.
	 */
	private static LoginUserInfo user;

	public static LoginUserInfo getUser() {
		if (user == null) {
			user = new LoginUserInfo();
		}
		return user;
	}

	public static void setUser(LoginUserInfo user) {
		WebUtil.user = user;
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public static String getUseName() {
		if (user == null) {
			user = new LoginUserInfo();
		}
		// The raw name is kept first so that, if GBK is unsupported, the unencoded name is
		// returned.
		String name = user.getUserName();
		try {
			// URL-encodes with GBK; for example, a space becomes "+".
			name = URLEncoder.encode(user.getUserName(), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取用户密码
	 * 
	 * @return
	 */
	public static String getUsePwd() {
		if (user == null) {
			user = new LoginUserInfo();
		}

		// Returns the output of MD5.getMD5ofStr on the stored password, never the password itself.
		MD5 md5 = new MD5();
		return md5.getMD5ofStr(user.getUserPwd());
	}

	/*
	 * 保存数据到本地
	 */
	public static void saveLocalUser(LoginUserInfo user) {
		try {
			// Writes to the app-private file "user.out", the same file getLoginUserInfo reads,
			// replacing its previous content.
			FileOutputStream fos = App.getInstance().openFileOutput("user.out",
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			// A fresh object is written instead of the argument, so only the name, password and
			// agent flag are saved.
			LoginUserInfo userInfo = new LoginUserInfo();
			// When ConstUtil.ISAUTOLOGIN is false, empty name and password are saved, but the
			// agent flag is still kept.
			if (ConstUtil.ISAUTOLOGIN) {

				userInfo.setUserName(user.getUserName());
				userInfo.setUserPwd(user.getUserPwd());
				userInfo.setAgent(ConstUtil.ISAGENT);

			} else {

				userInfo.setUserName("");
				userInfo.setUserPwd("");
				userInfo.setAgent(ConstUtil.ISAGENT);
			}

			oos.writeObject(userInfo);

			oos.close();

			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 读取本地数据
	 */
	public static LoginUserInfo getLoginUserInfo() {

		try {
			File file = App.getInstance().getFileStreamPath("user.out");

			// A missing file returns null and leaves the static user untouched.
			if (!file.exists()) {

				return null;
			}

			FileInputStream fis = App.getInstance().openFileInput("user.out");
			if (fis != null) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Replaces the static user, so getUser and the other getters see the stored
				// account afterwards.
				user = (LoginUserInfo) ois.readObject();
				fis.close();
				ois.close();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// After any caught exception, this returns whatever the static user already held, which
		// may be null.
		return user;
	}

	/**
	 * 重新登录
	 * 
	 */
	public static void reLogin(final Context context, final String name,
			final String password, final String yzmString,
			final boolean isSave) {

		Util.asynTask(new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {

				if (runData != null) {
					String result = (String) runData;

					// An empty reply means success; any other text, including the failure message
					// built in run(), leaves the user unchanged and sends no broadcast.
					if (result.equals("")) {

						LoginUserInfo info = new LoginUserInfo();
						info.setUserName(name);
						info.setUserPwd(password);

						// Stores the plain name and password; getUsePwd hashes the password only
						// when it is read.
						WebUtil.setUser(info);

						if (isSave) {
							WebUtil.saveLocalUser(info);
						}

						// A broadcast whose action is MineFragment.TAG tells its receivers that
						// the login changed.
						context.sendBroadcast(new Intent(MineFragment.TAG));
					}

				}
			}

			@Override
			public Serializable run() {
				UserLoginServices u = new UserLoginServices();
				String result = "";
				try {
					result = u.readHTML(name, password, yzmString);
				} catch (Exception e) {
					e.printStackTrace();
					// Turns an exception into a non-empty message, so updateUI treats it as a
					// failure.
					result = "登录失败：" + e.getMessage();
				}

				return result;
			}
		});
	}

	/**
	 * 获取我的余额
	 * 
	 * @param tv
	 */
	public static void getMoney(final TextView tv) {

		Util.asynTask(new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {
				String money = (String) runData;
				// The amount is wrapped in a font tag and rendered by Html.fromHtml after the
				// "账户余额：" label.
				Spanned fromHtml = Html.fromHtml("账户余额："
						+ "<font color='#00ff0000'>" + money + "</font>");
				tv.setText(fromHtml);
			}

			@Override
			public Serializable run() {
				String string = WebHttpURL.getString(
						ManageUtils.MENU_THREE[1][1], null, true, "GBK");
				// Takes the text between "可用金额：" and "等待入帐" and removes full-width commas; for
				// example, "可用金额：1，234.50元等待入帐" gives "1234.50元".
				String plan = Util.getPlanString(string);
				String str1 = "可用金额：";
				String str2 = "等待入帐";
				// Default shown when either marker is missing from the page.
				String str ="0.00元";
				if (plan.contains(str1) && plan.contains(str2)) {
					int index1 = plan.indexOf(str1);
					int index2 = plan.indexOf(str2);
					str = plan.substring(str1.length() + index1, index2).replace(
							"，", "");
				}

				return str;
			}
		});
	}

	/**
	 * 获取网络验证码
	 */
	public static void setHttpYZM(final ImageView iv) {
		Util.asynTask(new IAsynTask() {

			@Override
			public void updateUI(Serializable runData) {

				// The bitmap travels inside a HashMap under the key "bitmap" because HashMap is
				// Serializable; a null bitmap leaves the image unchanged.
				HashMap<String, Bitmap> map = (HashMap<String, Bitmap>) runData;
				if (map != null) {
					Bitmap bm = map.get("bitmap");
					if (bm != null) {
						iv.setImageBitmap(bm);
					}
				}

			}

			@Override
			public Serializable run() {

				Bitmap bm = Util
						.getHttpBitmap("http://sys.domainhost.example/style/info/vcode.asp");
				HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
				map.put("bitmap", bm);
				return map;
			}
		});
	}

	/**
	 * 截取域名开通信息
	 * 
	 * @param result
	 * @return
	 */
	public static String openHint(String result) {

		String indexS = "color:#fb5300\">";
		// Empty input, or input without the marker, gives "开通失败!".
		if (TextUtils.isEmpty(result) || !result.contains(indexS)) {
			result = "开通失败!";
		} else {
			int indexOf1 = result.indexOf(indexS);
			String sub = result.substring(indexS.length() + indexOf1);
			// 没有换行标记时取到末尾
			int indexOf2 = sub.indexOf("<br />");
			// The text is trimmed and "False" is removed; for example,
			// '…color:#fb5300">开通成功False<br />' gives "开通成功".
			result = sub.substring(0, indexOf2 < 0 ? sub.length() : indexOf2).trim().replace("False", "");
			// Removes any tags still inside the cut text.
			result = result.replaceAll("<([^>]*)>", "");
		}

		return result;
	}

	/**
	 * 截取域名开通信息
	 * 
	 * @param result
	 * @return
	 */
	public static String getDomainBuy(String result) {
		String index = "color=\"#FF0000\">";
		// Without the marker the input comes back unchanged, including when it is null or empty.
		if (!TextUtils.isEmpty(result) && result.contains(index)) {

			int indexOf1 = result.indexOf(index);

			result = result.substring(index.length() + indexOf1);

			String indexS2 = "</font>";
			// With no closing font tag, everything after the marker is kept.
			if (result.contains(indexS2)) {
				int indexOf2 = result.indexOf(indexS2);
				result = result.substring(0, indexOf2);
			}

		}

		return result;
	}

	/**
	 * 搜索英文域名
	 * 
	 * @param tv
	 *            内容信息
	 */
	public static void sreachEnglishDomain(final TextView tv,
			final String domain) {

		Util.asynTask(new IAsynTask() {

			@Override
			public Serializable run() {
				String str = WebHttpURL.getString(ConstUtil.DO_MAIN_ENGLISH_SERVER
						+ domain + ConstUtil.DO_MAIN_ENGLISH_WHERE, null, true,
						"GBK");

				// readEnglish returns "a,b,c" or null; updateUI skips null.
				return readEnglish(str);
			}

			@Override
			public void updateUI(Serializable runData) {
				if (runData != null) {

					String data = (String) runData;
					// Replies containing "out" are skipped; otherwise the second field loses "元1年"
					// and gets "￥" in front, so "x,55元1年,y" shows "￥55".
					if (!data.contains("out")) {
						String[] split = data.split(",");
						tv.setText("￥" + split[1].replace("元1年", ""));
					}
				}

			}
		});

	}

	/**
	 * 开通域名
	 * 
	 * @param context
	 * @param id
	 */
	public static void domain_pay1(final Context context, final String id) {
		isPost = true;
		// The progress message is shown before the request starts.
		Util.showProgress("正在开通...", context);
		WebMethod.getInstance().domain_pay1(id, new WebRequestCallBack() {

			@Override
			public void success(Object result) {
				super.success(result);

				// Shows the text between "alert('" and "');location"; for example,
				// "alert('开通成功');location=…" gives "开通成功".
				String str = WebUtil.getSomeText(result.toString(), "alert('",
						"');location");
				Util.show(str);
			}
		});

	}

	public static String readEnglish(String str) {

		String unescape = Escape.unescape(str);
		System.out.println(unescape);

		String result = null;

		unescape = unescape.trim();
		// Tags become spaces and the text is then split on single spaces, so runs of spaces make
		// empty tokens; indexes 4, 7 and 9 count those tokens too.
		String[] split = unescape.replaceAll("<([^>]*)>", " ").split(" ");

		// With fewer than ten tokens, the method logs the case and returns null.
		if (split.length >= 10) {

			result = split[4] + "," + split[7] + "," + split[9];
		} else {
			Log.i("result[2]", "未知数据");
		}
		return result;

	}

	/**
	 * 读查询到的域名,暂估计只用到中文域名查询
	 * 
	 * @param str
	 * @return
	 */
	public static String readChina(String str) {

		return getDomainText(str);

	}

	public static String getDomainText(String result) {

		String start = "target=_blank><font color=black>";

		String end = "</font>";
		String startS = "checked>";
		String endS = "<br>";

		int indexOf1;

		// Handles two reply formats; when a marker occurs twice, the text after the second
		// occurrence is used.
		if (result.contains(start)) {
			indexOf1 = result.indexOf(start);
			result = result.substring(start.length() + indexOf1);
			if (result.contains(start)) {
				indexOf1 = result.indexOf(start);
				result = result.substring(start.length() + indexOf1);
			}
			if (result.contains(end)) {
				int indexOf2 = result.indexOf(end);
				result = result.substring(0, indexOf2);
			}
			System.out.println(result);
			// "name status" becomes "name,  ,status"; text without a space gets ",  ,已被注册"
			// appended.
			if (result.contains(" ")) {
				String[] split = result.split(" ");
				if (split.length >= 2) {
					result = split[0] + ",  ," + split[1];
				}
			} else {
				result += ",  ,已被注册";
			}
		} else if (result.contains(startS)) {
			indexOf1 = result.indexOf(startS);
			result = result.substring(startS.length() + indexOf1);
			if (result.contains(startS)) {
				indexOf1 = result.indexOf(startS);
				result = result.substring(startS.length() + indexOf1);
			}
			if (result.contains(endS)) {
				int indexOf2 = result.indexOf(endS);
				result = result.substring(0, indexOf2);
			}
			System.out.println(result);
			if (result.contains(" ")) {
				String[] split = result.split(" ");
				if (split.length >= 1) {
					result = split[0] + ",  ," + "未注册";
				}
			} else {
				result += ",  ," + "未注册";
			}
		}
		// If neither marker is present, the input is returned unchanged.
		System.out.println(result);
		return result;

	}

	/**
	 * 获取Url中导航
	 * 
	 * @param result
	 *            原始数据
	 * @param strs
	 *            过滤开始和结束字符
	 * @return
	 */
	public static String getSomeText(String result, String... strs) {
		// These defaults are used unless at least two markers are passed in.
		String start = "e=";

		String end = "\">here";
		if (strs != null && strs.length >= 2) {
			start = strs[0];
			end = strs[1];
		}

		if (result.contains(start)) {
			int indexOf1 = result.indexOf(start);

			result = result.substring(start.length() + indexOf1);

			// A second occurrence of the start marker moves the cut past it as well.
			if (result.contains(start)) {
				indexOf1 = result.indexOf(start);
				result = result.substring(start.length() + indexOf1);
			}

			if (result.contains(end)) {
				int indexOf2 = result.indexOf(end);
				result = result.substring(0, indexOf2);
			}

		}

		// "False" is removed even when the start marker was not found.
		return result.replace("False", "");
	}

	/**
	 * 登录提示框
	 * 
	 * @param context
	 */
	public static void showLoginDialog(final Context context) {
		// Only the listener given after the "登录" label is set; it opens MineLoginActivity.
		CustomDialog dialog = new CustomDialog("你还没登录哦~", context, "取消", "登录",
				null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.showIntent(context, MineLoginActivity.class);
					}
				});
		dialog.show();
	}

	/**
	 * 分享产品
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            分享或支付信息
	 * @param map
	 *            对象信息
	 * @param cs
	 *            购买时业务类
	 */
	public static void showShareDiglog(final Context context, String name,
			final Map map, final Class cs) {
		new CustomListDialog(context, name, new String[] { "购买此产品", "分享此产品" },
				new CustomListDialog.OnItemClick() {

					@Override
					public void itemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Position 0 opens the purchase class cs and position 1 opens
						// MineShareActivity; both receive the map under the extra key "map".
						switch (position) {
						case 0:
							Util.showIntent(context, cs, new String[] { "map" },
									new Serializable[] { (Serializable) map });
							break;
						case 1:

							Util.showIntent(context, MineShareActivity.class,
									new String[] { "map" },
									new Serializable[] { (Serializable) map });
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 充值提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            提示信息内容
	 */
	public static void showMoneyDialog(final Context context, String str) {
		// Messages containing "余额不足" offer a jump to MinePayActivity; any other message is passed
		// to Util.show.
		if (str.contains("余额不足")) {
			CustomDialog dialog = new CustomDialog(str + "是否前去充值？",
					context, "取消", "确定", null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Util.showIntent(context, MinePayActivity.class);
						}
					});
			dialog.show();
		} else {
			Util.show(str);
		}
	}
}
