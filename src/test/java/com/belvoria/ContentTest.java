/*
 * UI tests for content screens fed by the test server. They cover the sales list and detail page
 * with their downloaded pictures, news pages cut down to their phone section, guide articles
 * handed to the browser, the share screen reached from three places, and the QR scanner fed
 * synthetic camera frames. The private helpers wait for list rows or pictures and unwrap the
 * intent that sharing starts.
 */
package com.belvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoria.activity.IndexActivity;
import com.belvoria.activity.main.MainSalesDetailActivity;
import com.belvoria.activity.main.MainWebViewActivity;
import com.belvoria.activity.mine.MineShareActivity;
import com.belvoria.activity.set.SetGuideActivity;
import com.belvoria.view.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** 促销、新闻、新手指南、分享、扫码（微信入口见 AppTest） */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends ServerTest {

	/** 列表有行后点第 row 行 */
	private static void tapRow(ListView lv, int row) throws Exception {
		// Rows exist only after the adapter is filled and laid out, so clicking before this wait
		// would hit a null child.
		waitFor(() -> lv.getChildCount() > row);
		lv.getChildAt(row).performClick();
	}

	/** 图片来自服务器（320×180 的配图），而不是占位的形状 */
	private static void waitForPicture(ImageView iv) throws Exception {
		// A placeholder shape is not a BitmapDrawable, so the wait ends only once a bitmap has
		// replaced it.
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// Aspect ratios are compared so that scaled copies still pass. 320/180 is about 1.778;
		// with the 0.02 tolerance a 322×180 bitmap (1.789) passes, while 300×180 (1.667) fails.
		assertEquals(320f / 180, (float) b.getWidth() / b.getHeight(), 0.02f);
	}

	@Test
	public void salesListAndDetailShowTheArticleAndPicture() throws Exception {
		IndexActivity index = openIndex();
		index.findViewById(R.id.rb_sales).performClick();
		ListView lv = (ListView) index.findViewById(R.id.lv_main_sales);
		tapRow(lv, 1);
		String rows = texts(lv);
		// Each row's title and date come out on consecutive lines. The maintenance notice belongs
		// to the news list, so it must be absent here.
		assertTrue(rows, rows.contains("香港云服务器新春特惠\n2025-01-20") && rows.contains("域名注册优惠"));
		assertFalse(rows, rows.contains("系统维护通知"));
		waitForPicture((ImageView) lv.getChildAt(0).findViewById(R.id.sales_pic));
		MainSalesDetailActivity detail = next(index);
		waitFor(() -> shown(detail).contains("英文.com域名首年注册55元"));
		String page = shown(detail);
		assertTrue(page, page.contains("促销详情\n") && page.contains("域名注册优惠\n2025-02-10\n"));
		waitForPicture((ImageView) detail.findViewById(R.id.iv_ad));
	}

	@Test
	public void newsOpensOnlyThePhonePartOfThePage() throws Exception {
		IndexActivity index = openIndex();
		index.findViewById(R.id.rb_news).performClick();
		ListView lv = (ListView) index.findViewById(R.id.lv_main_news);
		tapRow(lv, 1);
		assertTrue(texts(lv).contains("系统维护通知\n周六凌晨进行系统维护\n2025-02-18"));
		MainWebViewActivity page = next(index);
		WebView web = (WebView) page.findViewById(R.id.webView);
		// Loading is asynchronous; the shadow records only the last loadDataWithBaseURL call and
		// stays null until the page is built.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<html>") && html.contains("<h3>系统维护通知</h3>")
				&& html.contains("src=\"http://www.vendor.example/uploads/allimg/a12.png\""));
		assertFalse(html, html.contains("新闻中心") || html.contains("版权所有") || html.contains("Phone"));
	}

	@Test
	public void guideOpensTheArticleInTheBrowser() throws Exception {
		IndexActivity index = openIndex();
		index.findViewById(R.id.rb_set).performClick();
		index.findViewById(R.id.set_guide).performClick();
		SetGuideActivity guide = next(index);
		ListView lv = (ListView) guide.findViewById(R.id.listview);
		tapRow(lv, 2);
		assertTrue(texts(lv).contains("如何添加域名解析\n添加解析记录的步骤"));
		// The tapped guide row must open its article address through an ACTION_VIEW intent rather
		// than an in-app screen.
		assertEquals("http://www.webhost.example/plus/view.php?aid=23", startedUri(guide, Intent.ACTION_VIEW));
	}

	/** 点分享按钮，返回交给短信或系统分享的文字 */
	private static String shared(MineShareActivity share, int button) {
		share.findViewById(button).performClick();
		Intent i = shadowOf(share).getNextStartedActivity();
		// The SMS button sends ACTION_SENDTO to an empty smsto: address with the text in sms_body.
		// Every other button wraps an ACTION_SEND intent in a chooser, so the text is read from
		// the inner intent's EXTRA_TEXT.
		if (button == R.id.share_message) {
			assertEquals(Intent.ACTION_SENDTO, i.getAction());
			assertEquals("smsto:", i.getDataString());
			return i.getStringExtra("sms_body");
		}
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareHandsOnTheProductOrTheAppName() throws Exception {
		IndexActivity index = openIndex();
		LinearLayout vps = (LinearLayout) index.findViewById(R.id.main_home_vps);
		// The VPS section on the home tab fills asynchronously; three cards means its product list
		// has loaded.
		waitFor(() -> vps.getChildCount() == 3);
		View card = vps.getChildAt(0);
		// The expected text is the card title, the literal price separator, and the card's price.
		String expected = text(card.findViewById(R.id.tv_main_home_item_title)) + "，价格：" + text(card.findViewById(R.id.tv_main_home_item_money));
		// 卡片的对话框：第二项“分享此产品”
		card.performClick();
		ListView items = (ListView) dialog().findViewById(R.id.listview);
		shadowOf(items).performItemClick(1);
		assertEquals(expected, shared((MineShareActivity) next(index), R.id.share_more));
		// 产品界面右上角的分享
		card.findViewById(R.id.tv_main_home_item_shop).performClick();
		Activity product = next(index);
		product.findViewById(R.id.top_right).performClick();
		assertEquals(expected, shared((MineShareActivity) next(product), R.id.share_message));
		// “我的”里的分享：应用名
		signUp("u8share", "pw123456");
		// The Mine tab's share entry is used after signing up, and what it shares is just the app
		// name, with no product.
		index.findViewById(R.id.rb_mine).performClick();
		index.findViewById(R.id.mine_share).performClick();
		assertEquals(index.getString(R.string.app_name), shared((MineShareActivity) next(index), R.id.share_more));
	}

	@Test
	public void scanShowsTheTextOfTheCodeInTheCameraFrame() throws Exception {
		IndexActivity index = openIndex();
		index.findViewById(R.id.iv_search_shaoma).performClick();
		// 放大动画结束后才打开扫码
		settle();
		CaptureActivity scan = next(index);
		TextView result = (TextView) scan.findViewById(R.id.capture_scan_result);
		// The activity's private camera field holds the shadowed Camera, whose preview callback
		// the test drives directly.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// Preview frames use the NV21 layout: a full-size luma plane of w*h bytes followed by
		// interleaved chroma of half that. For example, 640×480 gives 307200 + 153600 = 460800
		// bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// Filling every byte with 128 gives a flat grey picture with no code, so the result view
		// must keep its tip text.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(scan.getString(R.string.scan_tips), text(result));
		BitMatrix code = new QRCodeWriter().encode("http://www.webhost.example/app", BarcodeFormat.QR_CODE, w, h);
		// Only the luma plane is rewritten, one byte per pixel: dark modules become 0 and light
		// ones 255, while the chroma stays neutral grey.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				frame[y * w + x] = (byte) (code.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("http://www.webhost.example/app", text(result));
	}
}
