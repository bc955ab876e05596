/*
 * Hosts the game view under an adaptive banner ad, loads interstitial and rewarded ads, and passes
 * lifecycle, key and ad events to MainView. onCreate builds the banner, starts both ad loads and
 * creates the view, but leaves view init to the first onResume. Interstitial results reach the
 * view through interstitialAdClosed, with true only when a shown ad is dismissed. Rewarded ads
 * reload after each dismissal. attachBaseContext applies the view's locale, or the default locale
 * before the view exists.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import jp.ne.valrevex.util.MLog;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlertDialog;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

public class MainActivity extends Activity {
	/**
	 * ログ用タグ
	 */
	public static final String TAG = "valrevex";
	/**
	 * ビュー
	 */
	private MainView mView;

	/**
	 * bannerAdView
	 */
	private AdView mAdView;
	
	/**
	 * Interstitial 動画広告のview
	 */
	private AdManagerInterstitialAd mAdManagerInterstitialAd;
	
	/**
	 * rewarded 動画広告のview
	 */
	private RewardedAd mRewardedAd;

	/**
	 * init が済んだかのフラグ
	 */
	private boolean mIsInited;
	
	/**
	 * 動画報酬広告のロードが失敗したかのフラグ
	 */
	private boolean mIsRewardLoadFailed;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//音声の音量切り替えをこのアプリ内だけにする。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The layout must be set before findViewById, or main_layout is not found and the addView
		// calls below fail.
		setContentView(R.layout.activity_main);
		LinearLayout layout = findViewById(R.id.main_layout);
		MLog.setTag(TAG);
		SKMI18N.setPackageName(this.getPackageName()); //ローカライズのためパッケージ名を先に設定

		// The SDK is initialized on a separate thread with an empty completion listener, and the
		// ad loads below start without waiting for it.
		new Thread(
				() -> {
					// Initialize the Google Mobile Ads SDK on a background thread.
					MobileAds.initialize(this, new OnInitializationCompleteListener() {
						@Override
						public void onInitializationComplete(InitializationStatus initializationStatus) {
						}
					});
				}).start();
		// An empty list registers no test devices, so every request is a normal one.
		List<String> testDeviceIds = Collections.emptyList();
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		//広告のロード
		AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

		// The banner width comes from getAdSize before loadAd. The failure listener is attached
		// after loadAd and only logs.
		mAdView = new AdView(this);
		mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		mAdView.setAdSize(getAdSize());
		mAdView.loadAd(request);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError e) {
				MLog.w("receive ad failed (" + e + ").");
			}
		});
		// The banner is added to main_layout before the game layout at the end of onCreate, so it
		// comes first in the LinearLayout.
		layout.addView(mAdView);

		// The interstitial is loaded only here. Once it is shown the field is cleared, so later
		// showInterstitialAd calls take the not-ready branch.
		AdManagerInterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request,
				new AdManagerInterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
						mAdManagerInterstitialAd = interstitialAd;
						mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								MLog.e("InterstitialAd: The ad was dismissed.");
								mView.interstitialAdClosed(true);
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								MLog.e("InterstitialAd: The ad failed to show. " + adError);
								mView.interstitialAdClosed(false);
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mAdManagerInterstitialAd = null;
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						MLog.e("InterstitialAd.onAdFailedToLoad: " + adError.getMessage());
						mAdManagerInterstitialAd = null;
						// A load failure reports false to the view, the same as a failed show.
						mView.interstitialAdClosed(false);
					}
				});

		// リワード広告
		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
				request, new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						MLog.e("RewardedAd.load.onAdFailedToLoad: " + adError.getMessage());
						mRewardedAd = null;
						// isRewardLoadFailed reads this flag, and nothing here sets it back to
						// false.
						mIsRewardLoadFailed = true;
					}

					@Override
					public void onAdLoaded(RewardedAd rewardedAd) {
						// Keeps this callback so the dismissal handler can reuse it for the
						// reload, which sets up the next ad's full-screen callbacks the same way.
						final RewardedAdLoadCallback loadCallback = this;
						mRewardedAd = rewardedAd;
						mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdShowedFullScreenContent() {
								// Called when ad is shown.
								mRewardedAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when ad fails to show.
								MLog.e("RewardedAd: Ad failed to show. " + adError);
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when ad is dismissed.
								// Set the ad reference to null so you don't show the ad a second time.
								MLog.e("RewardedAd: Ad was dismissed.");
								mRewardedAd = null;
								// The next rewarded ad is requested after each dismissal. If that
								// load fails, mRewardedAd stays null and the failure flag is set.
								RewardedAd.load(MainActivity.this, "YOUR_REWARDED_AD_UNIT_ID", request, loadCallback);
							}
						});
					}
				});

		// init は onResume まで遅らせ、変数だけ初期化しておく
		mIsInited = false;
		// The view is created after the ad loads are started. mIsInited is false, so the first
		// onResume calls init.
		mView = new MainView(this);
		RelativeLayout gameLayout = new RelativeLayout(getApplicationContext());
		gameLayout.addView(mView);
		// The view gets a reference to its parent RelativeLayout, which then goes under the banner
		// in main_layout.
		mView.setLayout(gameLayout);

		layout.addView(gameLayout);

		// Updates the security provider through Play services and builds a TLSv1.3 context and
		// engine. Any of the four exceptions is only logged, and onCreate carries on.
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.3");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException exception) {
			MLog.w("SSL handshake error");
		}
	}

	// bannerAdViewから
	private AdSize getAdSize() {
		// Step 2 - Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp and truncates. For example, 1080 px at density 2.625 gives 411.43,
		// which becomes 411.
		int adWidth = (int) (widthPixels / density);

		// Step 3 - Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	public void showReward(int type) {
		// mRewardedAd is null before the first load, after a failed load, and from the moment an
		// ad is shown until the reload finishes. In each of these cases the localized
		// error_load_reward_video alert is shown instead.
		if (mRewardedAd != null) {
			mRewardedAd.show(this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					// The reward goes to the view only through this earned-reward callback, not on
					// dismissal.
					mView.getReward();
				}
			});
		} else {
			new SKMAlertDialog("alert", "", SKM.getI18NCommon().getString("error_load_reward_video")).setVisible(true);
		}
	}
	
	public boolean isRewardLoadFailed() {
		return mIsRewardLoadFailed;
	}
	
	/**
	 * 全画面広告の表示
	 */
	public void showInterstitialAd() {
		// Runs on the UI thread, so the view can call this from any thread. When no ad is loaded,
		// the view gets the same false result as a failed show.
		runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						if (mAdManagerInterstitialAd != null) {
							mAdManagerInterstitialAd.show(MainActivity.this);
						} else {
							MLog.e("The interstitial ad wasn't ready yet.");
							mView.interstitialAdClosed(false);
						}
					}
				});
	}

	/**
	 * 言語変更のためにコンフィグを上書き
	 * @param base base
	 */
	@Override
	protected void attachBaseContext(Context base) {
		Resources res = base.getResources();
		// For a new activity this runs before onCreate, so mView is still null and the default
		// locale is used. Locale.setDefault changes the default for the whole process.
		Locale locale = mView == null? Locale.getDefault(): mView.getLocale();
		Locale.setDefault(locale);
		// 言語設定反映
		Configuration config = res.getConfiguration();
		config.setLocale(locale);
		Context configurationContext = base.createConfigurationContext(config);
		super.attachBaseContext(configurationContext);
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// The view sees each key event first. If it consumes the event, the activity's own
		// handling is skipped.
		if (mView != null) {
			if (mView.processKeyEvent(event)) {
				return true;
			}
		}
        return super.dispatchKeyEvent(event);
    }

	/**
	 * 復帰時に呼ばれる。初回だけビューを初期化する
	 */
	@Override
	public void onResume() {
		// init runs once for each activity instance. initI18N and the view's onResume run on every
		// resume, before super.onResume.
		if (!mIsInited) {
			mIsInited = true;
			mView.init();
		}
		mView.initI18N();
		mView.onResume();
		super.onResume();
		mAdView.resume();
	}

	@Override
	public void onPause() {
		// The view and the banner pause before super.onPause, matching the order used in onResume.
		mView.onPause();
		mAdView.pause();
		super.onPause();
	}

	/**
	 * 終了時に呼ばれる
	 */
	@Override
	public void onDestroy() {
		mView.onDestroy();
		mAdView.destroy();
		super.onDestroy();
	}
}
