package com.tallelio.trendmake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeTopActivity extends Activity {

	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * This is static and is reassigned on every InitSetting. The slider Runnable reads it when it
	 * runs.
	 */
	static ViewPager mViewPager;

	private Handler mHandler = new Handler();
	private Runnable updateSlider;
	/**
	 * Milliseconds between automatic page changes.
	 */
	final int sliderInterval = 10000; // 10sec

	private LayoutInflater inflater = null;

	/**
	 * These are the built-in fallback page ids, each mapped to a drawable in instantiateItem.
	 */
	int[] intImageArray = new int[] { 1, 2, 3, 4 };

	private DrawerLayout mDrawerLayout;

	// slider
	ImageView topMain;
	/**
	 * Bitmaps decoded from internal storage, one per image row that has an image. They are
	 * recycled in onStop.
	 */
	Bitmap[] imageBitmapArray;

	String[] topicsTitleArray, topicsPostDateArray;
	String[] imageIdArray, imageTitleArray, imageContentArray,
			imageImageArray, imagePostDateArray, imageStartArray, imageEndArray;

	// active stamp point
	String stampActivePoint = "0";
	
	List<ImageView> pageControl = new ArrayList<ImageView>();

	// init
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_top);

		// 初期設定
		InitSetting();

		// お仕事、イベント
		((ImageButton) findViewById(R.id.top_middle_btn_topics))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								TopicsListActivity.class);
						startActivity(intent);
					}
				});

		// おせわなもん
		((ImageButton) findViewById(R.id.top_middle_btn_coupon))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								CouponActivity.class);
						startActivity(intent);
					}
				});

		// ホームページ
		((ImageButton) findViewById(R.id.top_middle_btn_homepage))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								HomePageActivity.class);
						intent.putExtra("url",
								getString(R.string.webview_url_homepage));
						intent.putExtra("active", "0");
						startActivity(intent);
					}
				});

		// 電話
		((ImageView) findViewById(R.id.top_middle_btn_tel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						telDialog();
					}
				});

		// アクセス
		((ImageView) findViewById(R.id.top_middle_btn_access))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						accessDialog();
					}
				});

		// プライバシーポリシー
		((TextView) findViewById(R.id.privacy_link))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The shop id from resources is appended to the privacy page query.
						String url = "http://portal.example/privacy/?team=3&id="
								+ getString(R.string.shop_id);

						openWeb(url);
					}
				});

		// LINE
		((ImageButton) findViewById(R.id.friend_bn_line))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// When LINE is absent, a toast is shown and no dialog opens.
						if (!appInstalledOrNot("jp.naver.line.android")) {
							Toast.makeText(HomeTopActivity.this
									.getApplicationContext(),
									getString(R.string.not_install_package),
									Toast.LENGTH_SHORT).show();

							return;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								HomeTopActivity.this);
						builder.setTitle(getString(R.string.app_name));
						builder.setMessage(getString(R.string.dialog_message_line));
						String buttonLabelOk = getString(R.string.dialog_ok);
						String buttonLabelNg = getString(R.string.dialog_ng);
						builder.setPositiveButton(buttonLabelOk,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											// 投稿メッセージは事前に作成する
											String msg = getString(R.string.introduction_str)
													+ "\r\n\r\n"
													+ getString(R.string.introduction_str_android);
											msg += getString(R.string.introduction_url);
											msg += "\r\n\r\n"
													+ getString(R.string.introduction_str_ios);
											msg += getString(R.string.introduction_url_ios);

											try {
												msg = URLEncoder.encode(msg,
														"utf-8");
											} catch (UnsupportedEncodingException e) {
												// なにもしない
											}

											// インストールされているかパッケージマネージャでチェック
											PackageManager pm = getPackageManager();
											// This throws NameNotFoundException when LINE is
											// missing, which jumps to the store fallback below.
											pm.getApplicationInfo(
													"jp.naver.line.android",
													PackageManager.GET_META_DATA);
											// ※ LINEインストール済みの場合のみ到達

											Intent i = new Intent();
											i.setAction(Intent.ACTION_VIEW);
											i.setData(Uri
													.parse("line://msg/text/"
															+ msg));
											startActivity(i);

										} catch (PackageManager.NameNotFoundException e) {
											// The market: scheme is tried first. The https store
											// page is the fallback when no app handles market
											// links.
											try {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id="
																+ "jp.naver.line.android")));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("https://play.google.com/store/apps/details?id="
																+ "jp.naver.line.android")));
											}
										}
									}
								});
						builder.setNegativeButton(buttonLabelNg,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// NOP
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		// facebook
		((ImageButton) findViewById(R.id.friend_bn_facebook))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!appInstalledOrNot("com.facebook.katana")) {
							Toast.makeText(HomeTopActivity.this
									.getApplicationContext(),
									getString(R.string.not_install_package),
									Toast.LENGTH_SHORT).show();

							return;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								HomeTopActivity.this);
						builder.setTitle(getString(R.string.app_name));
						builder.setMessage(getString(R.string.dialog_message_facebook));
						String buttonLabelOk = getString(R.string.dialog_ok);
						String buttonLabelNg = getString(R.string.dialog_ng);
						builder.setPositiveButton(buttonLabelOk,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Facebook receives only the Android download URL, not the
										// full introduction text used for LINE, Twitter and mail.
										String url = getString(R.string.introduction_url);

										// シェアするインテントを生成
										Intent intent = new Intent(
												android.content.Intent.ACTION_SEND);
										intent.setType("text/plain");
										intent.putExtra(
												android.content.Intent.EXTRA_TEXT,
												url);
										// Restricting the intent to the Facebook package makes
										// startActivity throw ActivityNotFoundException when that
										// app cannot take it, which leads to the store fallback.
										intent.setPackage("com.facebook.katana");

										// インテントを投げる
										try {
											startActivity(intent);
											return;
										} catch (ActivityNotFoundException e) {
											try {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id="
																+ "com.facebook.katana")));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("https://play.google.com/store/apps/details?id="
																+ "com.facebook.katana")));
											}
										}
									}
								});
						builder.setNegativeButton(buttonLabelNg,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// NOP
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		// twitter
		((ImageButton) findViewById(R.id.friend_bn_twitter))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!appInstalledOrNot("com.twitter.android")) {
							Toast.makeText(HomeTopActivity.this
									.getApplicationContext(),
									getString(R.string.not_install_package),
									Toast.LENGTH_SHORT).show();

							return;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								HomeTopActivity.this);
						builder.setTitle(getString(R.string.app_name));
						builder.setMessage(getString(R.string.dialog_message_twitter));
						String buttonLabelOk = getString(R.string.dialog_ok);
						String buttonLabelNg = getString(R.string.dialog_ng);
						builder.setPositiveButton(buttonLabelOk,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 投稿メッセージは事前に作成する
										String msg = getString(R.string.introduction_str)
												+ "\r\n\r\n"
												+ getString(R.string.introduction_str_android);
										msg += getString(R.string.introduction_url);
										msg += "\r\n\r\n"
												+ getString(R.string.introduction_str_ios);
										msg += getString(R.string.introduction_url_ios);

										// シェアするインテントを生成
										Intent intent = new Intent(
												android.content.Intent.ACTION_SEND);
										intent.setType("text/plain");
										intent.putExtra(
												android.content.Intent.EXTRA_TEXT,
												msg);
										// Restricted to the Twitter package, so a missing handler
										// falls through to the store links.
										intent.setPackage("com.twitter.android");

										// インテントを投げる
										try {
											startActivity(intent);
											return;
										} catch (ActivityNotFoundException e) {
											try {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id="
																+ "com.twitter.android")));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("https://play.google.com/store/apps/details?id="
																+ "com.twitter.android")));
											}
										}
									}
								});
						builder.setNegativeButton(buttonLabelNg,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// NOP
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		// mail
		((ImageButton) findViewById(R.id.friend_bn_mail))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								HomeTopActivity.this);
						builder.setTitle(getString(R.string.app_name));
						builder.setMessage(getString(R.string.dialog_message_mail));
						String buttonLabelOk = getString(R.string.dialog_ok);
						String buttonLabelNg = getString(R.string.dialog_ng);
						builder.setPositiveButton(buttonLabelOk,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										String appName = getString(R.string.mail_title);

										// 投稿メッセージは事前に作成する
										String msg = getString(R.string.introduction_str)
												+ "\r\n\r\n"
												+ getString(R.string.introduction_str_android);
										msg += getString(R.string.introduction_url);
										msg += "\r\n\r\n"
												+ getString(R.string.introduction_str_ios);
										msg += getString(R.string.introduction_url_ios);

										// The mailto address is empty, so the user picks the
										// recipient in the mail app. ACTION_SENDTO with a mailto
										// URI limits the choice to mail apps.
										Uri uri = Uri.parse("mailto:"
												+ "");

										// インテントを生成
										Intent intent = new Intent(
												Intent.ACTION_SENDTO, uri);
										intent.putExtra(Intent.EXTRA_SUBJECT,
												appName);
										intent.putExtra(Intent.EXTRA_TEXT, msg);

										// インテントを投げる
										startActivity(intent);
									}
								});
						builder.setNegativeButton(buttonLabelNg,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// NOP
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});

		// 下部トピック
		((ImageButton) findViewById(R.id.top_footer_btn_topics))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								TopicsListActivity.class);
						startActivity(intent);
					}
				});

		// クーポン
		((ImageButton) findViewById(R.id.top_footer_btn_coupon))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								CouponActivity.class);
						startActivity(intent);
					}
				});

		// ホーム
		((ImageButton) findViewById(R.id.top_footer_btn_homepage))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeTopActivity.this,
								HomePageActivity.class);
						intent.putExtra("url",
								getString(R.string.webview_url_homepage));
						intent.putExtra("active", "0");
						startActivity(intent);
					}
				});
	}
	
	/**
	 * The argument is a package name. NameNotFoundException is the only signal that the package is
	 * absent.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.topics_settings:
			startActivity(new Intent(this, TopicsListActivity.class));
			break;
		case R.id.hometop_settings:
			startActivity(new Intent(this, HomeTopActivity.class));
			break;
		case R.id.coupon_settings:
			startActivity(new Intent(this, CouponActivity.class));
			break;
		case R.id.homepage_settings:
			Intent intent = new Intent(HomeTopActivity.this,
					HomePageActivity.class);
			intent.putExtra("url", getString(R.string.webview_url_homepage));
			intent.putExtra("active", "0");
			startActivity(intent);
			break;
		case R.id.end_settings:
			// Only this activity is closed, not the whole task.
			finish();
			break;
		}
		// The result of super is returned even for handled items. hometop_settings starts a new
		// instance of this same activity.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads rows of the given type, ordered by _id ascending. Type 1 fills the topics fields and
	 * any other type fills the image fields.
	 */
	private void setArticleArray(int type) {
		// トピックデータを取得

		SQLiteDBHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			helper = new SQLiteDBHelper(this);
			db = helper.getReadableDatabase();
			List<String> idList = new ArrayList<String>();
			List<String> titleList = new ArrayList<String>();
			List<String> descList = new ArrayList<String>();
			List<String> extraList = new ArrayList<String>();
			List<String> imageList = new ArrayList<String>();
			List<String> postDateList = new ArrayList<String>();
			List<String> startList = new ArrayList<String>();
			List<String> endList = new ArrayList<String>();

			String[] where = { String.valueOf(type) };

			cur = db.query(SQLiteDBHelper.DB_TABLE,
					SQLiteDBHelper.COLUMN_LIST, "type=?", where,
					null, null, "_id Asc");
			// Columns 2, 3, 4, 5, 7, 8, 9 and 10 of COLUMN_LIST are read by position. A NULL in
			// any of them makes new String throw, and the catch then leaves every field unchanged.
			while (cur.moveToNext()) {
				idList.add(new String(cur.getString(2)));
				titleList.add(new String(cur.getString(3)));
				descList.add(new String(cur.getString(4)));
				extraList.add(new String(cur.getString(5)));
				imageList.add(new String(cur.getString(7)));
				postDateList.add(new String(cur.getString(8)));
				startList.add(new String(cur.getString(9)));
				endList.add(new String(cur.getString(10)));
			}

			// An empty result yields zero-length arrays, not null.
			String[] idStrList = idList.toArray(new String[0]);
			String[] titleStrList = titleList.toArray(new String[0]);
			String[] descStrList = descList.toArray(new String[0]);
			String[] extraStrList = extraList.toArray(new String[0]);
			String[] imageStrList = imageList.toArray(new String[0]);
			String[] postDateStrList = postDateList
					.toArray(new String[0]);
			String[] startStrList = startList
					.toArray(new String[0]);
			String[] endStrList = endList
					.toArray(new String[0]);

			if(type == 1){
				
				topicsTitleArray = titleStrList;
				topicsPostDateArray = postDateStrList;
				
			} else {
				
				imageIdArray = idStrList;
				imageTitleArray = titleStrList;
				imageContentArray = descStrList;
				imageImageArray = imageStrList;
				imagePostDateArray = postDateStrList;
				imageStartArray = startStrList;
				imageEndArray = endStrList;
			}

		} catch (Exception e) {
			// NOP
		} finally {
			// The nested finally closes the database even if closing the cursor throws.
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}

	}
	
	/**
	 * The page count comes from the decoded bitmaps when there are any, otherwise from the
	 * built-in image list, as instantiateItem picks its pictures.
	 */
	private int pageCount() {
		if (imageBitmapArray != null && imageBitmapArray.length > 0) {
			return imageBitmapArray.length;
		}
		return intImageArray.length;
	}

	private void setAutoSlider() {

		updateSlider = new Runnable() {
			public void run() {

				int num = pageCount();
				// This wraps back to the first page after the last. With the 4 built-in images,
				// item 3 gives 4, which is reset to 0.
				int current = mViewPager.getCurrentItem() + 1;
				if (current >= num) {
					current = 0;
				}
				mViewPager.setCurrentItem(current, true);

				// Removing pending callbacks before reposting keeps at most one tick queued, even
				// if run() is entered twice.
				mHandler.removeCallbacks(updateSlider);
				mHandler.postDelayed(updateSlider, sliderInterval);
			}
		};
		// The first advance happens one interval (10 s) after setup. onStop removes the callback,
		// and InitSetting posts a new one.
		mHandler.postDelayed(updateSlider, sliderInterval);

		// Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller, so page changes
		// take a fixed 300 ms. If the field is missing or cannot be set, the exception is
		// swallowed and the default scroll speed stays.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), sInterpolator);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
			// NOP
		} catch (IllegalArgumentException e) {
			// NOP
		} catch (IllegalAccessException e) {
			// NOP
		}

	}

	private class FixedSpeedScroller extends Scroller {

		// set scroll duration
		private final static int mDuration = 300;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@SuppressWarnings("deprecation")
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Both overloads ignore the requested duration and use the fixed 300 ms.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The duration argument is discarded on purpose so that both swipes and setCurrentItem
			// animate at one speed.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			/* 画像を取得したら、解放 */
			topMain.setImageDrawable(null);
			topMain = null;
			// When imageBitmapArray is null, this length check throws and the catch skips the
			// loop. The callback removal below still runs.
			if(imageBitmapArray.length > 0){
				for(int i = 0; i < imageBitmapArray.length ; i++ ){
					// Recycled bitmaps cannot be drawn again, so onRestart must rebuild the pager
					// through InitSetting before the pages are shown.
					imageBitmapArray[i].recycle();
				}
			}
			imageBitmapArray = null;
			
		} catch (Exception e) {
			// NOP
		}

		// This is outside the try so the slider stops even when releasing the bitmaps throws.
		mHandler.removeCallbacks(updateSlider);
	}

	private void setStampActivePoint() {
		// スタンプの有効ポイントを取得
		SQLiteDBHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null;

		try {
			helper = new SQLiteDBHelper(HomeTopActivity.this);
			db = helper.getReadableDatabase();

			// An empty selection with no arguments reads all rows.
			cur = db.query(SQLiteDBHelper.DB_TABLE_STAMP_POINT,
					SQLiteDBHelper.COLUMN_LIST_STAMP_POINT, "", null,
					null, null, null);

			// Every row overwrites the value, so the last row wins. An empty table leaves the
			// default "0".
			while (cur.moveToNext()) {
				stampActivePoint = new String(cur.getString(1));
			}
			

		} catch (Exception e) {
			// NOP
		} finally {
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public class SectionsPagerAdapter extends PagerAdapter {
		/**
		 * The default of 10 only applies until setPagerTotal is called. InitSetting always sets
		 * it.
		 */
		private Integer pagerTotal = 10;
		
		public SectionsPagerAdapter(Context context) {
			// The inflater is stored in the activity field, which instantiateItem reads.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void setPagerTotal(Integer num)
		{
			this.pagerTotal = num;
		}
		
		public int getCount() {
			return pagerTotal;
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.home_top_page, null);
			container.addView(layout);

			// topMain ends up pointing at the most recently instantiated page, which can be a
			// neighbour of the visible one.
			topMain = (ImageView) layout.findViewById(R.id.top_main);

			if (imageBitmapArray != null && imageBitmapArray.length > 0) {
				// position indexes straight into these arrays, so the pager count must not exceed
				// the length of the array being used. The built-in fallback has 4 entries.
				topMain.setImageBitmap(imageBitmapArray[position]);
			} else if (intImageArray != null) {
				Integer num = intImageArray[position];
				// The values 1 to 4 select the built-in drawables. Any other value leaves the page
				// without an image.
				if (num == 1) {
					topMain.setImageResource(R.drawable.top_main_01);
				} else if (num == 2) {
					topMain.setImageResource(R.drawable.top_main_02);
				} else if (num == 3) {
					topMain.setImageResource(R.drawable.top_main_03);
				} else if (num == 4) {
					topMain.setImageResource(R.drawable.top_main_04);
				}
			}

			return layout;
		}

		/**
		 * Pages are removed from the container when the pager drops them.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so matching by equality is enough.
			return view.equals(object);
		}
	}

	/**
	 * 内部ファイルから画像を取り込みます
	 * 
	 * @param filename
	 * @param context
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static final Bitmap loadBitmapLocalStorage(String filename,
			Context context) throws IOException, FileNotFoundException {

		// A missing file throws from openFileInput before bis is set. The close below then throws
		// on null, and that is swallowed, so only the open failure propagates. decodeStream
		// returns null for data it cannot decode.
		Bitmap bmp = null;
		BufferedInputStream bis = null;

		try {
			bis = new BufferedInputStream(context.openFileInput(filename));
			bmp = BitmapFactory.decodeStream(bis);
		} finally {
			try {
				bis.close();
			} catch (Exception e) {
				// NOP
			}
		}

		return bmp;
	}

	@Override
	protected void onRestart() {
		// 画面が起動したとき
		super.onRestart();
		
		// Re-reads the data, reloads the bitmaps and restarts the slider, because onStop recycled
		// the bitmaps and cancelled the slider.
		InitSetting();
	}
	
	/**
	 * お仕事・イベントの未読記事を確認します
	 */
	private void TopicsInfoSetting() {
    	// Counts unread topics and shows the count badge in the footer. The topics must be read
    	// first because the loop uses their arrays.
    	setArticleArray(1);
    	
    	Integer num = 0;
    	// If the topic read failed, num stays 0 and the badge is hidden.
    	if(topicsTitleArray != null){
    		num = topicsTitleArray.length;
    	}
    	
		int cnt = 0;
		
		// SharedPreferencesクラスのオブジェクトを返すメソッド
		SharedPreferences pref = getSharedPreferences("read_info", MODE_PRIVATE);
	
		// 未読記事を確認
		ImageView imgView = (ImageView)findViewById(R.id.footer_topics_newicon);
		TextView textView = (TextView)findViewById(R.id.footer_topics_new_cnt_label);
		for ( int i = 0 ; i < num ; i++ ){
			
			// 未タップ記事を取得
			Boolean readFlg = pref.getBoolean(topicsTitleArray[i] + topicsPostDateArray[i], false);
			if(!readFlg){
				cnt++;
			}
		}
		
		// Both the icon and the count label are hidden when nothing is unread.
		if(cnt > 0){
			imgView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(cnt));
		} else {
			imgView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}

    }
	
	/**
	 * Asks for confirmation before handing the URL to a browser.
	 */
	private void openWeb(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeTopActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.dialog_message_web));
		String buttonLabelOk = getString(R.string.dialog_ok);
		String buttonLabelNg = getString(R.string.dialog_ng);
		builder.setPositiveButton(buttonLabelOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String key = getString(R.string.home_page_domain_real);

						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(buttonLabelNg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// NOP
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
    
    private void accessDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeTopActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.dialog_message_map));
		String buttonLabelOk = getString(R.string.dialog_ok);
		String buttonLabelNg = getString(R.string.dialog_ng);
		builder.setPositiveButton(buttonLabelOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String address = getString(R.string.address);

						try {
							// インストールされているかパッケージマネージャでチェック
							PackageManager pm = getPackageManager();
							// This throws NameNotFoundException when Google Maps is missing, which
							// leads to the store fallback.
							pm.getApplicationInfo("com.google.android.apps.maps",
									PackageManager.GET_META_DATA);
							// ※ インストール済みの場合のみ到達

							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							// The geo:0,0 form lets Maps search for the address text instead of
							// using coordinates.
							i.setData(Uri.parse("geo:0,0?q=" + address));
							startActivity(i);

						} catch (PackageManager.NameNotFoundException e) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ "com.google.android.apps.maps")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ "com.google.android.apps.maps")));
							}
						}

					}
				});
		builder.setNegativeButton(buttonLabelNg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// NOP
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    private void telDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				HomeTopActivity.this);
		builder.setTitle(getString(R.string.app_name));
		String message = getString(R.string.dialog_message_tell);
		// The phone number is shown above the confirmation text.
		builder.setMessage(getString(R.string.tel_no) + "\r\n" +  message);
		String buttonLabelOk = getString(R.string.dialog_ok);
		String buttonLabelNg = getString(R.string.dialog_ng);
		builder.setPositiveButton(buttonLabelOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in. The user
						// still places the call.
						Uri uri = Uri.parse("tel:" + getString(R.string.tel_no));
						Intent intent = new Intent(Intent.ACTION_DIAL,
								uri);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(buttonLabelNg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// NOP
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    private void setArticleCustomerArray(int type) {
    	
		SQLiteDBHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			helper = new SQLiteDBHelper(this);
			db = helper.getReadableDatabase();
			List<String> titleList = new ArrayList<String>();
			List<String> descList = new ArrayList<String>();
			List<String> imageList = new ArrayList<String>();
			List<String> postDateList = new ArrayList<String>();
			List<String> startList = new ArrayList<String>();
			List<String> endList = new ArrayList<String>();

			String[] where = { String.valueOf(type) };

			cur = db.query(SQLiteDBHelper.DB_TABLE,
					SQLiteDBHelper.COLUMN_LIST, "type=?", where,
					null, null, null);
			while (cur.moveToNext()) {
				titleList.add(new String(cur.getString(3)));
				descList.add(new String(cur.getString(4)));
				imageList.add(new String(cur.getString(7)));
				postDateList.add(new String(cur.getString(8)));
				startList.add(new String(cur.getString(9)));
				endList.add(new String(cur.getString(10)));
			}

			String[] titleStrList = titleList.toArray(new String[0]);
			String[] descStrList = descList.toArray(new String[0]);
			String[] imageStrList = imageList.toArray(new String[0]);
			String[] postDateStrList = postDateList
					.toArray(new String[0]);
			String[] startStrList = startList
					.toArray(new String[0]);
			String[] endStrList = endList
					.toArray(new String[0]);

			customerTitleArray = titleStrList;
			customerContentArray = descStrList;
			customerImageArray = imageStrList;
			customerPostDateArray = postDateStrList;
			customerStartArray = startStrList;
			customerEndArray = endStrList;
			
		} catch (Exception e) {
			// NOP
		} finally {
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
			}
		}
		
	}
    
    String[] customerTitleArray, customerContentArray, customerImageArray, customerPostDateArray, customerStartArray, customerEndArray;
	
/**
 * Order matters here: the image rows must be read before the bitmaps are loaded. The page count
 * must be known before the adapter is attached, and setAutoSlider needs mViewPager to be assigned.
 */
private void InitSetting() {
		// お仕事・イベントの未読記事確認
		TopicsInfoSetting();
		
		setArticleArray(2);
		
		List<Bitmap> bitList = new ArrayList<Bitmap>();
    	Integer num = 0;
    	// This is null only when the row read threw before the fields were assigned. An empty
    	// result gives a zero-length array instead.
    	if(imageIdArray == null){
    		Toast.makeText(this,getString(R.string.no_topics_message), Toast.LENGTH_LONG).show();
    	}else if(imageIdArray != null && imageIdArray.length > 0){
    		// The loop visits every image row, including rows whose image column is empty or the
    		// text "null".
    		num = imageIdArray.length;
    		
    		for(int i = 0; i < num ; i++ ){
    			// A bitmap is only loaded for rows whose image value is non-empty and not the
    			// literal "null". The file name is the row id plus ".png".
    			if(! (imageImageArray[i].equals("null")) && imageImageArray[i].length()!=0){
    				try {
    					// ローカルから取得
    					bitList.add(loadBitmapLocalStorage(imageIdArray[i] + ".png", this));
    				} catch (Exception e) {
    					// NOP: a file that fails to load gets no page; the others keep theirs.
    				}
    			}
    		}
    		imageBitmapArray = bitList.toArray(new Bitmap[0]);	
    		
    	}
		
		// One page per loaded picture, else one per built-in picture.
		num = pageCount();

		// The adapter is rebuilt on every call so its count matches the freshly read data.
		mSectionsPagerAdapter = new SectionsPagerAdapter(HomeTopActivity.this);
		mSectionsPagerAdapter.setPagerTotal(num);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		setAutoSlider();
	
	}

}
