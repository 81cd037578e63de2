/*
 * Collects registrant details for one domain and submits a purchase request. setView reads the
 * domain and its price from the "data" extra. The radio group toggles the company-ID row, and the
 * dropdown TextViews fill from string arrays. domainReg validates the form, builds a GBK-encoded
 * query string and hands it to a background task. The task's result is parsed by
 * WebUtil.getDomainBuy and then shown either as a dialog leading to MineManageActivity or through
 * Util.show.
 */
package com.belvoria.activity.main;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.belvoria.R;
import com.belvoria.activity.BaseActivity;
import com.belvoria.activity.mine.MineManageActivity;
import com.belvoria.net.WebUtil;
import com.belvoria.old.BuyDoMainServices;
import com.belvoria.old.CharacterParser;
import com.belvoria.utils.IAsynTask;
import com.belvoria.utils.PinYinUtils;
import com.belvoria.utils.Util;
import com.belvoria.view.customspinner.DropPopupWindow;
import com.belvoria.view.dialog.CustomDialog;
import com.belvoria.view.edittext.CustomEditText;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 域名开通
 *
 */
@ContentView(R.layout.main_domain_open_activity1)
public class MainDomainOpenActivity extends BaseActivity
{
	@ViewInject(R.id.top_center)
	private TextView top_center;
	@ViewInject(R.id.tv_domain)
	private TextView tv_domain;
	@ViewInject(R.id.tv_doamin_money)
	private TextView tv_doamin_money;
	@ViewInject(R.id.tv_select_year)
	private TextView tv_select_year;
	@ViewInject(R.id.cet_name)
	private CustomEditText cet_name;
	@ViewInject(R.id.cet_contacts)
	private CustomEditText cet_contacts;
	@ViewInject(R.id.cet_mobile)
	private CustomEditText cet_mobile;
	@ViewInject(R.id.cet_mail)
	private CustomEditText cet_mail;
	@ViewInject(R.id.tv_select_province)
	private TextView tv_select_province;
	@ViewInject(R.id.tv_select_city)
	private TextView tv_select_city;
	@ViewInject(R.id.cet_address)
	private CustomEditText cet_address;
	@ViewInject(R.id.cet_postcode)
	private CustomEditText cet_postcode;
	@ViewInject(R.id.cet_phone_1)
	private CustomEditText cet_phone_1;
	@ViewInject(R.id.cet_phone_2)
	private CustomEditText cet_phone_2;
	@ViewInject(R.id.cet_phone_3)
	private CustomEditText cet_phone_3;
	@ViewInject(R.id.cet_name_en)
	private CustomEditText cet_name_en;
	@ViewInject(R.id.cet_contacts_en)
	private CustomEditText cet_contacts_en;
	@ViewInject(R.id.cet_province_en)
	private CustomEditText cet_province_en;
	@ViewInject(R.id.cet_city_en)
	private CustomEditText cet_city_en;
	@ViewInject(R.id.cet_address_en)
	private CustomEditText cet_address_en;

	@ViewInject(R.id.rg_domain)
	private RadioGroup rg_domain;

	@ViewInject(R.id.tr_idcard)
	private View tr_idcard;
	@ViewInject(R.id.tr_idcompany)
	private View tr_idcompany;
	@ViewInject(R.id.tr_person_type)
	private View tr_person_type;
	@ViewInject(R.id.cet_idcard)
	private CustomEditText cet_idcard;
	@ViewInject(R.id.cet_idcompany)
	private CustomEditText cet_idcompany;

	@ViewInject(R.id.tv_domain_sure)
	private TextView tv_domain_sure;
	/**
	 * Full domain name from the first field of the "data" extra; domainReg reads it to build both
	 * dn and select.
	 */
	private String doMainName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setView();
	}

	private void setView()
	{
		top_center.setText("域名开通");
		String data = getIntent().getStringExtra("data");
		// Expects comma-separated fields with at least three entries, the domain first and its
		// price second; later fields are not read. Shorter data leaves doMainName and both labels
		// unset.
		String[] datas = data.split(",");
		if (datas.length >= 3)
		{
			doMainName = datas[0];
			tv_domain.setText(datas[0]);
			tv_doamin_money.setText(datas[1]);
		}
		// Gives the mobile field a phone keypad and the mail field an email keyboard.
		cet_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
		cet_mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	@OnRadioGroupCheckedChange(R.id.rg_domain)
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Choosing company reveals the company-ID row and choosing person hides it; tr_idcard and
		// tr_person_type are not changed here.
		switch (checkedId)
		{
			case R.id.rb_person:
				if (Util.getRadioButton(R.id.rb_person, context).isChecked())
				{
					tr_idcompany.setVisibility(View.GONE);
				}
				break;
			case R.id.rb_company:
				if (Util.getRadioButton(R.id.rb_company, context).isChecked())
				{
					tr_idcompany.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@OnClick(
	{ R.id.tv_select_year, R.id.tv_select_province, R.id.tv_select_city,
			R.id.tv_domain_sure })
	public void click(View v)
	{
		// The cast holds because all four bound ids are TextViews; the same view is both the text
		// target and the anchor passed to DropPopupWindow.
		TextView tv = (TextView) v;
		switch (v.getId())
		{
			case R.id.tv_select_year:
				// The chosen year text is later parsed back into a number by
				// Util.getYearFromString in domainReg.
				new DropPopupWindow(context, tv,
						getResources().getStringArray(R.array.years), v, null);
				break;
			case R.id.tv_select_province:
				new DropPopupWindow(context, tv,
						getResources().getStringArray(R.array.proviceArray), v,
						null);
				break;
			case R.id.tv_select_city:
				new DropPopupWindow(context, tv,
						getResources().getStringArray(R.array.proviceArray), v,
						null);

				break;

			case R.id.tv_domain_sure:
				domainReg();
				break;

			default:
				break;
		}
	}

	private void domainReg()
	{
		// Takes the suffix from the first dot onward, e.g. "abc.com.cn" gives ".com.cn", so the
		// name must contain a dot.
		String doName = doMainName.substring(doMainName.indexOf("."),
				doMainName.length());
		String string = Util.getViewText(tv_select_year);
		int year = Util.getYearFromString(string);
		// Zero or a negative value means no usable year was picked, and nothing is sent.
		if (year <= 0)
		{
			Util.show("请选择年限！");
			return;
		}
		String name = cet_name.getString();
		String contacts = cet_contacts.getString();
		String mobile = cet_mobile.getString();
		String mail = cet_mail.getString();
		// Emptiness is checked for all four fields before any format check, so the first message
		// names the first empty field in this order.
		if (Util.isNull(name))
		{
			Util.show("域名所有人不能为空！");
			return;
		}
		if (Util.isNull(contacts))
		{
			Util.show("联系人不能为空！");
			return;
		}
		if (Util.isNull(mobile))
		{
			Util.show("手机号不能为空！");
			return;
		}
		if (Util.isNull(mail))
		{
			Util.show("邮箱不能为空！");
			return;
		}
		if (!Util.isPhoneNumber(mobile))
		{
			Util.show("手机号码格式错误！");
			return;
		}
		if (!Util.isEmail(mail))
		{
			Util.show("邮箱格式错误！");
			return;
		}
		// Chinese-text fields are sent twice: GBK URL-encoded in the *1 field and as pinyin in the
		// *2 field, both encoded. Mobile is appended as typed.
		final StringBuffer sb = new StringBuffer();
		try
		{
			// The domain and its suffix are sent as dn and select, each GBK percent-encoded.
			sb.append("dn=" + URLEncoder.encode(doMainName, "GBK"));
			sb.append("&select=" + URLEncoder.encode(doName, "GBK"));
			// Fixed parameters that are sent with every request regardless of the form.
			sb.append("&client=YOUR_AGENT_ID&enc=E&domaincd=&DelValue=&istemplate=y&usercanselectapi=9&ust=CN");
			// year is an int, so it is appended without encoding.
			sb.append("&period=" + year);
			sb.append("&uname1=" + URLEncoder.encode(name, "GBK"));
			sb.append("&uname2=" + URLEncoder.encode(PinYinUtils.getPinYin(name), "GBK"));
			sb.append("&rname1=" + URLEncoder.encode(contacts, "GBK"));
			sb.append("&rname2=" + URLEncoder.encode(PinYinUtils.getPinYin(contacts), "GBK"));
			// Location, postcode and phone come from the form; the fax fields below are constant values.
			String city = Util.getViewText(tv_select_city);
			String address = cet_address.getString();
			// uprov is derived from the selected province text by CharacterParser.getSelling with
			// argument 1, and it is not URL-encoded.
			String citycode = CharacterParser.getInstance().getSelling(Util.getViewText(tv_select_province), 1);
			sb.append("&uprov=" + citycode);
			sb.append("&ucity1="
					+ URLEncoder.encode(city, "GBK"));
			sb.append("&ucity2="
					+ URLEncoder.encode(PinYinUtils.getPinYin(city), "GBK"));
			sb.append("&uaddr1="
					+ URLEncoder.encode(address, "GBK"));
			sb.append("&uaddr2="
					+ URLEncoder.encode(PinYinUtils.getPinYin(address), "GBK"));
			sb.append("&uzip=" + URLEncoder.encode(cet_postcode.getString(), "GBK"));
			sb.append("&utelc=" + URLEncoder.encode(cet_phone_1.getString(), "GBK"));
			sb.append("&utela=" + URLEncoder.encode(cet_phone_2.getString(), "GBK"));
			sb.append("&uteln=" + URLEncoder.encode(cet_phone_3.getString(), "GBK"));
			sb.append("&ufaxc=86");
			sb.append("&ufaxa=028");
			sb.append("&ufaxn=5555555");
			sb.append("&Mobile=" + mobile);
			sb.append("&uemail=" + URLEncoder.encode(mail, "GBK"));
			// The identity block is sent only while tr_person_type is visible; otherwise fixed
			// values mark a person with no ID number.
			if (tr_person_type.getVisibility() == View.VISIBLE)
			{
				String idcard = cet_idcard.getString();
				// A missing ID number returns before any request starts, so the partly built query
				// string is discarded.
				if (Util.isNull(idcard))
				{
					Util.show("身份证号不能为空！");
					return;
				}
				// The ID number is appended as typed, without URL encoding, and so is the company
				// number below.
				sb.append("&dom_idno=" + idcard);
				if (Util.getRadioButton(R.id.rb_person, context).isChecked())// 个人
				{
					sb.append("&iscompany=0");
				}
				else
				{// 企业
					String idcompany = cet_idcompany.getString();
					if (Util.isNull(idcompany))
					{
						Util.show("单位证件号不能为空！");
						return;
					}
					sb.append("&iscompany=1");
					sb.append("&dom_zzjgdmz=" + idcompany);
				}

			}
			else
			{
				sb.append("&dom_idno=nil");
				sb.append("&iscompany=0");
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		// sb is final so that the anonymous task can capture it; run sends the whole query through
		// BuyDoMainServices.readHTML, and its result is handed to updateUI.
		Util.asynTask(context, "正在进行中...", new IAsynTask()
		{

			@Override
			public void updateUI(Serializable runData)
			{
				// A null result produces no message at all.
				if (runData != null)
				{
					System.out.println(runData.toString());
					final String msg = WebUtil.getDomainBuy(runData.toString());
					// When the parsed message contains the pre-registration wording, a dialog is
					// shown whose listener opens MineManageActivity; any other message goes to
					// Util.show.
					if (msg.contains("预注册"))
					{
						new CustomDialog(msg, context, "取消", "确定", null,
								new View.OnClickListener()
								{

									@Override
									public void onClick(View arg0)
									{
										// The key and value arrays are parallel: key "type" pairs
										// with value 0.
										Util.showIntent(context, MineManageActivity.class,
												new String[]
												{ "type" }, new Serializable[]
												{ 0 });
									}
								}).show();
						return;
					}
					else
					{
						Util.show(msg);
						return;
					}
				}
			}

			@Override
			public Serializable run()
			{
				BuyDoMainServices b = new BuyDoMainServices();
				return b.readHTML(sb.toString());
			}
		});
	}
}
