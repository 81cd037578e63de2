/*
 * Opens the index screen against ProviderServer and waits until the VPS section has three cards
 * and the domain area shows a ￥ price. It then prints all visible text and saves a PNG of the
 * window to target/start.png before asserting that catalogue names and prices appear. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.belvoria;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.belvoria.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动应用：Robolectric 做宿主，替代服务器提供数据；打印首页的文字并截图到 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		IndexActivity index = openIndex();
		final LinearLayout vps = (LinearLayout) index.findViewById(R.id.main_home_vps);
		waitFor(() -> vps.getChildCount() == 3 && texts(index.findViewById(R.id.main_home_domain)).contains("￥"));
		View root = index.getWindow().getDecorView();
		String texts = texts(root);
		System.out.println(texts);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The screenshot is written before the assertions, so it exists even when they fail; the
		// target folder must already exist.
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 首页的产品、价格和后缀价格来自服务器的目录
		assertTrue(texts, texts.contains("香港云空间入门型") && texts.contains("120元/年"));
		assertTrue(texts, texts.contains("香港云服务器1核1G") && texts.contains("企业邮箱5用户") && texts.contains("香港VPS入门型"));
		assertTrue(texts, texts.contains(".com") && texts.contains("￥55"));
	}
}
