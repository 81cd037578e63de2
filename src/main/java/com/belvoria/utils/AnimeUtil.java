/*
 * Gives list and view helpers for empty views, view animations and animated adapters, and
 * configures the Universal Image Loader singleton. Two empty-view helpers insert a view into the
 * list's parent ViewGroup and register it with setEmptyView, so the list shows it whenever its
 * adapter has no items. Animation helpers either play an XML animation and report its end through
 * OnAnimEnd, or wrap a BaseAdapter in a ListViewAnimations adapter chosen by AnimationAdapterType.
 * Image helpers hand out the shared ImageLoader, initialised once, and a display options object
 * with one placeholder image.
 */
package com.belvoria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.belvoria.App;
import com.belvoria.R;
import com.belvoria.view.progress.AnimationWait;

/**
 * 动画与图片加载工具
 */
public class AnimeUtil {
	/** 动画 AdapterView 的 EmptyView */
	public static void setAnimationEmptyView(Context context, ListView lv,
			boolean isWaiting) {
		// The list's parent must be a ViewGroup; each call adds one more AnimationWait child to
		// it, and the list shows that child only while its adapter is empty.
		AnimationWait wait = new AnimationWait(context, isWaiting);
		ViewGroup parentView = (ViewGroup) lv.getParent();
		parentView.addView(wait);
		lv.setEmptyView(wait);
	}

	/** 数据为空时显示的 无数据 源于 custom_empty 布局 */
	public static void setNoDataEmptyView(String message, int drawableId,
			Context context, AbsListView lv, boolean isRemove,
			View.OnClickListener listener) {
		// With isRemove true, the parent's last child is removed and the new view takes its index;
		// with 3 children that is index 2. Otherwise it is appended at index 3. isRemove therefore
		// needs at least one child, since an empty parent gives site -1.
		ViewGroup parentView = (ViewGroup) lv.getParent();
		int site = parentView.getChildCount() - 1;
		if (isRemove)
			parentView.removeViewAt(site);
		else
			site = parentView.getChildCount();

		// Inflated without a parent, so the layout file's root sizing is not applied and
		// FILL_PARENT params are set by hand below.
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.custom_empty, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		inflate.setLayoutParams(params);
		TextView tv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
		tv_empty.setOnClickListener(listener);
		tv_empty.setText(message);
		// The drawable sits above the text; drawableId 0 falls back to logo_gray.
		tv_empty.setCompoundDrawablesWithIntrinsicBounds(0,
				drawableId == 0 ? R.drawable.logo_gray : drawableId, 0, 0);
		// Starts hidden; after setEmptyView the list itself shows or hides this view as its
		// adapter becomes empty or filled.
		inflate.setVisibility(View.GONE);
		parentView.addView(inflate, site);
		lv.setEmptyView(inflate);
	}

	/** 启动动画 */
	public static void startAnimation(Context context, View v, int animationId,
			final OnAnimEnd animEnd) {
		Animation anim = AnimationUtils.loadAnimation(context, animationId);
		v.startAnimation(anim);

		// The view's animation only advances when the view next draws, so a listener attached just
		// after startAnimation still receives the end callback; a null animEnd makes the end a
		// no-op.
		anim.setAnimationListener(new Animation.AnimationListener() { // 事件监听
					@Override
					public void onAnimationEnd(Animation animation) {
						if (animEnd != null)
							animEnd.end();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
	}

	public static void setAnimationAdapter(BaseAdapter adapter, AbsListView lv,
			AnimationAdapterType type) {
		AnimationAdapter animAdapter;

		// A null type throws NullPointerException here; default is reached only by constants not
		// listed below, and all five current constants are listed.
		switch (type) {
		case RightIn:
			animAdapter = new SwingRightInAnimationAdapter(adapter);
			break;
		case LeftIn:
			animAdapter = new SwingLeftInAnimationAdapter(adapter);
			break;
		case BottomIn:
			animAdapter = new SwingBottomInAnimationAdapter(adapter);
			break;
		case AlphaIn:
			animAdapter = new AlphaInAnimationAdapter(adapter);
			break;
		case ScaleIn:
			animAdapter = new ScaleInAnimationAdapter(adapter);
			break;
		default:
			animAdapter = new AlphaInAnimationAdapter(adapter);
		}

		// The wrapper needs the list reference to animate rows as they appear, so it is given the
		// list before it becomes the list's adapter.
		animAdapter.setAbsListView(lv);
		lv.setAdapter(animAdapter);
	}

	public static void startImageAnimation(ImageView iv) {
		iv.setVisibility(View.VISIBLE);
		// The ImageView must already hold an AnimationDrawable, otherwise this cast throws
		// ClassCastException; the view is made visible first so the frames are seen.
		AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
		anim.start();
	}

	/** 动画结束时的回调接口 */
	public interface OnAnimEnd {
		void end();
	}

	public enum AnimationAdapterType {
		RightIn, LeftIn, BottomIn, AlphaIn, ScaleIn
	}

	/***********************************************************************
	 * 下载图片 框架 Universal Image Loader
	 * **********************************************************************/

	/** 获得下载图片的方法的配置实例，首次调用时初始化 */
	public static ImageLoader getImageLoad() {
		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance
		/**
		 * ImageLoader的配置实体
		 */
		if (!imageLoader.isInited()) {
			// Uses the application context from App; caps decoded images at 480x800, saves disc
			// copies as PNG at quality 75, loads with 3 threads at priority NORM_PRIORITY - 1 = 4
			// in FIFO order, sizes memory at 2 * 1024 * 1024 = 2097152 bytes and the disc at 50 *
			// 1024 * 1024 = 52428800 bytes or 50 files.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					App.getInstance())
					.memoryCacheExtraOptions(480, 800)
					// 内存缓存文件的最大长宽
					.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 75,
							null)
					// 本地缓存的详细信息(缓存的最大长宽、格式和图片的质量)
					.threadPoolSize(3)
					// 线程池内加载的数量
					.threadPriority(Thread.NORM_PRIORITY - 1)
					// 线程的优先级
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					// 防止下载图片缓存在内存时候图片的多个尺寸
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)// 内存缓存的最大值
					.memoryCacheSizePercentage(13)
					// 内存缓存的最大百分比
					.discCacheSize(50 * 1024 * 1024).discCacheFileCount(50)
					// 本地缓存的最大值
					.discCacheFileNameGenerator(
							new HashCodeFileNameGenerator())
					// 将保存的时候的URI名称用hashCode命名
					.imageDownloader(new BaseImageDownloader(App.getInstance()))
					.imageDecoder(new BaseImageDecoder(true))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.writeDebugLogs() // 打印debug log信息
					.build();
			// Initialize ImageLoader with configuration.
			imageLoader.init(config);
		}
		return imageLoader;
	}

	/**
	 * UIL中显示图片时候例如显示网络图片时候，全部用到的一个显示图片的配置
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getImageOption() {
		// Builds a new options object per call; the same placeholder covers loading, failure and
		// an empty URI, and EXACTLY_STRETCHED scales the bitmap to the target view size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_defult) // 加载时候显示的图片
				.showImageOnFail(R.drawable.image_defult) // 加载失败时候显示的图片
				.showImageForEmptyUri(R.drawable.image_defult) // 加载URI为空时显示的图片
				.cacheInMemory(true) // 是否缓存在内存中
				.cacheOnDisc(true) // 是否缓存在disc(硬盘)中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

		return options;
	}

}
