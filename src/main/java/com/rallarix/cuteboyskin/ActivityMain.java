/*
 * Runs the home screen. It fetches one home payload through a Retrofit call and shows a shimmer
 * placeholder while the call runs. On success it fills five horizontal wallpaper rows, a category
 * list and a tag flexbox; on failure it shows a retry panel instead. A floating button opens a
 * bottom-sheet menu, and the button slides away while scrolling down. Banner and interstitial ads
 * load only when the stored ads flag is "true", and the interstitial shows once a shared click
 * counter reaches a stored limit. The unread notification count is re-read on every resume to
 * update the toolbar badge, and back needs two presses within two seconds to exit.
 */
package com.rallarix.cuteboyskin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallarix.cuteboyskin.adapter.AdapterFeaturedCategory;
import com.rallarix.cuteboyskin.adapter.AdapterFeaturedWallpaper;
import com.rallarix.cuteboyskin.connection.RestAdapter;
import com.rallarix.cuteboyskin.connection.response.ResponseHome;
import com.rallarix.cuteboyskin.data.AppConfig;
import com.rallarix.cuteboyskin.data.GDPR;
import com.rallarix.cuteboyskin.data.SharedPref;
import com.rallarix.cuteboyskin.data.ThisApplication;
import com.rallarix.cuteboyskin.model.Category;
import com.rallarix.cuteboyskin.model.SearchFilter;
import com.rallarix.cuteboyskin.model.Tag;
import com.rallarix.cuteboyskin.model.Type;
import com.rallarix.cuteboyskin.model.Wallpaper;
import com.rallarix.cuteboyskin.room.AppDatabase;
import com.rallarix.cuteboyskin.room.DAO;
import com.rallarix.cuteboyskin.utils.NetworkCheck;
import com.rallarix.cuteboyskin.utils.StartSnapHelper;
import com.rallarix.cuteboyskin.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMain extends AppCompatActivity {

    /**
     * Set to true in onStart and false in onDestroy, so it stays true while the activity is
     * stopped but not destroyed; it is static, so other classes in the package can read it.
     */
    static boolean active = false;
    private View parent_view;
    private RecyclerView recycler_view_featured, recycler_view_popular, recycler_view_rated, recycler_view_recent, recycler_view_shuffle;
    private AdapterFeaturedWallpaper adapterFeatured, adapterPopular, adapterRated, adapterRecent, adapterShuffle;
    private AdapterFeaturedCategory adapterCategory;
    private FloatingActionButton fab;
    private BottomSheetBehavior btmSheetBehavior;
    private ShimmerFrameLayout shimmer_layout;
    private SwipeRefreshLayout swipe_refresh;
    private View lyt_main_content;
    private FlexboxLayout tags_flex_box;
    /**
     * Holds the most recent home request so onDestroy can cancel it; each requestHomeAPI call
     * overwrites it, so only the latest call is cancelled.
     */
    private Call<ResponseHome> callbackCall = null;
    private LinearLayout slidepane;

    private AdView mAdView;
    private boolean is_menu_show = false;
    private View notif_badge;
    /**
     * Starts at -1 so the first onResume always sees a change from any non-negative DAO count and
     * rebuilds the menu; setupBadge hides the badge only for exactly 0, so -1 leaves it visible.
     */
    private int notification_count = -1;
    private SharedPref sharedPref;
    private InterstitialAd mInterstitialAd;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Records where the FAB was last sent, so animateFab starts an animation only when the scroll
     * direction flips.
     */
    boolean isFabHide = false;
    /**
     * Counts interstitial load failures for the whole life of the activity and is never reset, so
     * at most five retries happen in total.
     */
    int retry_ads_count = 0;
    private DAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dao = AppDatabase.getDb(this).getDAO();
        sharedPref = new SharedPref(this);
        initToolbar();
        initComponent();
        requestAction();
        prepareAds();
        Tools.RTLMode(getWindow());
        ThisApplication.getInstance().saveCustomLogEvent("OPEN_MAIN");

        LinearLayout nativead = findViewById(R.id.nativeads);

        // parseBoolean yields false for null or any text other than "true" (case ignored), so any
        // other flag value hides the native ad container.
        if (!Boolean.parseBoolean(sharedPref.getAdsEnable())) {
            nativead.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default title so the toolbar shows only the views in its layout.
        getSupportActionBar().setTitle(null);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        fab = findViewById(R.id.fab);
        parent_view = findViewById(R.id.lyt_parent);

        swipe_refresh = findViewById(R.id.swipe_refresh);
        shimmer_layout = findViewById(R.id.shimmer_home);
        lyt_main_content = findViewById(R.id.lyt_home_content);
        tags_flex_box = findViewById(R.id.tags_flex_box);

        NestedScrollView nestedScrollView = findViewById(R.id.nested_scrollview);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A decreasing scrollY means the content moved back up, so the FAB is shown; an
                // equal value matches neither branch and does nothing.
                if (scrollY < oldScrollY) {
                    animateFab(false);
                }
                if (scrollY > oldScrollY) {
                    animateFab(true);
                }
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAction();
            }
        });

        // featured
        recycler_view_featured = findViewById(R.id.recycler_view_featured);
        recycler_view_featured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterFeatured = new AdapterFeaturedWallpaper(this, false);
        recycler_view_featured.setAdapter(adapterFeatured);
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so it is
        // cleared first; every row below repeats this pair for the same reason.
        recycler_view_featured.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_featured);

        adapterFeatured.setOnItemClickListener(new AdapterFeaturedWallpaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int pos) {
                ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
            }
        });

        // category
        adapterCategory = new AdapterFeaturedCategory(this);
        RecyclerView recycler_view_category = findViewById(R.id.recycler_category);
        recycler_view_category.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_category.setHasFixedSize(true);
        // Nested scrolling is disabled so the vertical category list scrolls with the outer
        // NestedScrollView instead of inside it.
        recycler_view_category.setNestedScrollingEnabled(false);
        recycler_view_category.setAdapter(adapterCategory);
        adapterCategory.setOnItemClickListener(new AdapterFeaturedCategory.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category category, int pos) {
                // The filter wraps just this category, and the search screen receives the category
                // hint text followed by the category name as its label.
                SearchFilter searchFilter = new SearchFilter(category);
                ActivitySearch.navigate(ActivityMain.this, searchFilter, getString(R.string.hint_category) + category.name);
            }
        });

        // popular
        recycler_view_popular = findViewById(R.id.recycler_view_popular);
        recycler_view_popular.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterPopular = new AdapterFeaturedWallpaper(this, true);
        recycler_view_popular.setAdapter(adapterPopular);
        recycler_view_popular.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_popular);

        adapterPopular.setOnItemClickListener(new AdapterFeaturedWallpaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int pos) {
                ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
            }
        });

        // rated
        recycler_view_rated = findViewById(R.id.recycler_view_rated);
        recycler_view_rated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterRated = new AdapterFeaturedWallpaper(this, true);
        recycler_view_rated.setAdapter(adapterRated);
        recycler_view_rated.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_rated);

        adapterRated.setOnItemClickListener(new AdapterFeaturedWallpaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int pos) {
                ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
            }
        });

        // recent
        recycler_view_recent = findViewById(R.id.recycler_view_recent);
        recycler_view_recent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterRecent = new AdapterFeaturedWallpaper(this, true);
        recycler_view_recent.setAdapter(adapterRecent);
        recycler_view_recent.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_recent);

        adapterRecent.setOnItemClickListener(new AdapterFeaturedWallpaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int pos) {
                ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
            }
        });

        // shuffle
        recycler_view_shuffle = findViewById(R.id.recycler_view_shuffle);
        recycler_view_shuffle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterShuffle = new AdapterFeaturedWallpaper(this, true);
        recycler_view_shuffle.setAdapter(adapterShuffle);
        recycler_view_shuffle.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_shuffle);

        adapterShuffle.setOnItemClickListener(new AdapterFeaturedWallpaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int pos) {
                ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle relies on is_menu_show, which only the bottom-sheet callback updates,
                // so a sheet that is mid-drag counts as closed and the tap expands it.
                btmSheetBehavior.setState(is_menu_show ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        LinearLayout layoutBottomSheet = findViewById(R.id.bottom_sheet);
        btmSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // The sheet starts collapsed, which matches the initial false value of is_menu_show.
        btmSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btmSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only STATE_EXPANDED counts as shown; dragging, settling and collapsed all switch
                // the icon back to the menu glyph.
                is_menu_show = newState == BottomSheetBehavior.STATE_EXPANDED;
                fab.setImageResource(is_menu_show ? R.drawable.ic_close : R.drawable.ic_menu);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        findViewById(R.id.main_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showDialogAbout(ActivityMain.this);
            }
        });
    }

    /**
     * Every call increments the shared interstitial counter, even for an id outside the switch,
     * and then may show the interstitial.
     */
    public void onShortcutClick(View view) {
        switch (view.getId()) {
            case R.id.shortcut_fav:
                ActivityFavorite.navigate(this);
                break;
            case R.id.shortcut_featured:
                ActivitySkinSteal.navigate(this);
                break;
            case R.id.shortcut_popular:
                ActivityTab.navigate(this, Type.POPULAR);
                break;
            case R.id.shortcut_recent:
                ActivityTab.navigate(this, Type.RECENT);
                break;
            case R.id.shortcut_shuffle:
                // The shuffle seed is refreshed before navigating so the opened tab gets a new
                // order rather than the previous one.
                ThisApplication.getInstance().refreshSeed();
                ActivityTab.navigate(this, Type.SHUFFLE);
                break;
        }
        AppConfig.inters_count++;
        showInterstitial();
    }

    /**
     * Unlike the shortcut and menu handlers, these clicks do not add to the interstitial counter.
     */
    public void onMoreClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more_category:
                ActivityCategory.navigate(this);
                break;
            case R.id.btn_more_featured:
                ActivityTab.navigate(this, Type.FEATURED);
                break;
            case R.id.btn_more_popular:
                ActivityTab.navigate(this, Type.POPULAR);
                break;
            case R.id.btn_more_rated:
                ActivityTab.navigate(this, Type.RATED);
                break;
            case R.id.btn_more_recent:
                ActivityTab.navigate(this, Type.RECENT);
                break;
            case R.id.btn_more_shuffle:
                ThisApplication.getInstance().refreshSeed();
                ActivityTab.navigate(this, Type.SHUFFLE);
                break;
            case R.id.btn_more_tags:
                ActivityTags.navigate(this);
                break;
        }
    }

    /**
     * Reveals the content that swipeProgress(true) made invisible, then feeds each list from the
     * response. The tag buttons are rebuilt from scratch on each refresh.
     */
    private void displayHomeData(ResponseHome response) {

        // main content
        lyt_main_content.setVisibility(View.VISIBLE);

        // featured
        adapterFeatured.setItems(response.featured);

        // category
        adapterCategory.setItems(response.category);

        // popular
        adapterPopular.setItems(response.popular);

        // rated
        adapterRated.setItems(response.rated);

        // recent
        adapterRecent.setItems(response.recent);

        // shuffle
        adapterShuffle.setItems(response.shuffle);

        // refresh data again
        recycler_view_featured.setAdapter(adapterFeatured);
        // Setting the same adapters again makes each RecyclerView rebind its items from the newly
        // set lists.
        recycler_view_popular.setAdapter(adapterPopular);
        recycler_view_rated.setAdapter(adapterRated);
        recycler_view_recent.setAdapter(adapterRecent);
        recycler_view_shuffle.setAdapter(adapterShuffle);

        // Removing the old buttons first keeps a pull-to-refresh from adding a second set of tag
        // buttons.
        tags_flex_box.removeAllViews();
        for (Tag t : response.tag) {
            Button button = new Button(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Borderless), null, R.style.Widget_AppCompat_Button_Borderless);
            Tools.stylingTagButton(this, button, t);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read back from the view, so this depends on stylingTagButton
                    // having stored the Tag object on the button.
                    Tag tag = (Tag) v.getTag();
                    SearchFilter searchFilter = new SearchFilter(new HashSet<>(Arrays.asList(tag)));
                    ActivitySearch.navigate(ActivityMain.this, searchFilter, getString(R.string.hint_tag) + tag.name);
                }
            });
            tags_flex_box.addView(button);
        }

        // save to global variable
        ThisApplication.getInstance().setFeaturedCategory(response.category);
        ThisApplication.getInstance().setFeaturedTags(response.tag);

    }

    /**
     * Clears any earlier failure panel and starts the loading UI before posting the network call.
     * The 1 ms post on the current thread's looper lets the loading UI be applied before
     * requestHomeAPI runs.
     */
    private void requestAction() {
        showFailedView(false, "", R.drawable.img_failed);
        swipeProgress(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHomeAPI();
            }
        }, 1);
    }

    private void requestHomeAPI() {
        callbackCall = RestAdapter.createAPI().getHome();
        callbackCall.enqueue(new Callback<ResponseHome>() {
            @Override
            public void onResponse(Call<ResponseHome> call, Response<ResponseHome> response) {
                ResponseHome resp = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, or any status other than
                // "success" goes down the same failure path as a network error.
                if (resp != null && resp.status.equals("success")) {
                    displayHomeData(resp);
                    swipeProgress(false);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<ResponseHome> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
                // A call cancelled by onDestroy also lands here; the isCanceled check keeps it
                // from touching the failure UI of a closing activity.
                if (!call.isCanceled()) onFailRequest();
            }
        });
    }

    private void onFailRequest() {
        swipeProgress(false);
        // The connectivity check picks the message: with a connection the server is blamed,
        // without one the no-internet image and text are shown.
        if (NetworkCheck.isConnect(this)) {
            showFailedView(true, getString(R.string.failed_text), R.drawable.img_failed);
        } else {
            showFailedView(true, getString(R.string.no_internet_text), R.drawable.img_no_internet);
        }
    }

    /**
     * The icon and message are set even when hiding, and the retry listener is attached again on
     * every call, so the retry button always starts a fresh requestAction.
     */
    private void showFailedView(boolean show, String message, int icon) {
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((ImageView) findViewById(R.id.failed_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            lyt_failed.setVisibility(View.VISIBLE);
            hideSheetMenu();
        } else {
            lyt_failed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAction();
            }
        });
    }

    private void hideSheetMenu() {
        if (is_menu_show) btmSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The hide path stops the shimmer but leaves the main content as it is; displayHomeData makes
     * it visible on success, and on failure it stays invisible behind the failure panel.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipe_refresh.setRefreshing(show);
            shimmer_layout.setVisibility(View.GONE);
            shimmer_layout.stopShimmer();
            return;
        }
        hideSheetMenu();
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmer();
        lyt_main_content.setVisibility(View.INVISIBLE);
        // setRefreshing(true) is posted to the view's queue so it runs after pending layout work
        // rather than during the current frame.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(show);
            }
        });
    }

    /**
     * The early return skips repeated requests in the same direction. For example, with a 56 px
     * FAB, hiding moves it 112 px down after a 100 ms delay over 300 ms; hiding also collapses an
     * open bottom sheet.
     */
    private void animateFab(final boolean hide) {
        if (isFabHide && hide || !isFabHide && !hide) return;
        isFabHide = hide;
        if (hide) hideSheetMenu();
        int moveY = hide ? 2 * fab.getHeight() : 0;
        fab.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    /**
     * Like onShortcutClick, every item bumps the interstitial counter and may show the
     * interstitial after navigating.
     */
    public void homeMenuClick(View view) {
        switch (view.getId()) {
            case R.id.lyt_category:
                ActivityCategory.navigate(this);
                break;
            case R.id.lyt_favorite:
                ActivityFavorite.navigate(this);
                break;
            case R.id.lyt_search:
                ActivitySearch.navigate(this, null, null);
                break;
            case R.id.lyt_setting:
                ActivitySettings.navigate(this);
                break;
            case R.id.lyt_tags:
                ActivityTags.navigate(this);
                break;
            case R.id.lyt_about:
                Tools.showDialogAbout(this);
                break;
            case R.id.lyt_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=")));
                break;
        }
        AppConfig.inters_count++;
        showInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.colorAccent));

        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        // The notification item uses a custom action view, which does not forward clicks on its
        // own, so the click listener below routes them to onOptionsItemSelected by hand.
        View actionView = MenuItemCompat.getActionView(menuItem);
        notif_badge = actionView.findViewById(R.id.notif_badge);
        // The badge is refreshed every time the menu is rebuilt, and onResume rebuilds it through
        // invalidateOptionsMenu when the count changes.
        setupBadge();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    private void setupBadge() {
        // notif_badge is null until the options menu is first created, so early calls do nothing.
        if (notif_badge == null) return;
        if (notification_count == 0) {
            notif_badge.setVisibility(View.GONE);
        } else {
            notif_badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            ActivitySearch.navigate(this, null, null);
        } else if (id == R.id.action_notification) {
            ActivityNotification.navigate(this);
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is read from the database on each resume; the menu, and with it the
        // badge, is rebuilt only when the value differs from the last one seen.
        int notif_count = dao.getNotificationUnreadCount();
        if (notif_count != notification_count) {
            notification_count = notif_count;
            invalidateOptionsMenu();
        }
        if (mAdView != null) mAdView.resume();
    }

    /**
     * Consent status is refreshed before any other check, so it runs even when ads are off or the
     * device is offline. Each call replaces both the banner and the interstitial, and it runs
     * again after an interstitial closes or fails to load.
     */
    private void prepareAds() {
        GDPR.updateConsentStatus(this);
        if (!Boolean.parseBoolean(sharedPref.getAdsEnable())) return;
        if (!NetworkCheck.isConnect(getApplicationContext())) return;
        LinearLayout adContainer = findViewById(R.id.ad_container);
        // Clearing the container keeps repeated calls from stacking several banners.
        adContainer.removeAllViews();
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(sharedPref.getBannerUnitId());
        adContainer.addView(mAdView);

        // Both ad requests carry the consent extras bundle built by GDPR.getBundleAd.
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this)).build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(sharedPref.getInterstitialUnitId());
        AdRequest adRequestInterstitial = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this)).build();
        mInterstitialAd.loadAd(adRequestInterstitial);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload is posted so it runs after this listener returns; it calls the whole
                // prepareAds, so the banner is reloaded as well as the next interstitial.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareAds();
                    }
                }, 1);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                retry_ads_count++;
                // Failures 1 through 5 trigger a retry; the sixth failure leaves retry_ads_count
                // at 6 and stops further retries.
                if (retry_ads_count <= 5) prepareAds();
            }
        });
    }

    /**
     * Returns true only when an ad is actually shown. For example, with a stored limit of "3", the
     * third counted click shows a loaded ad and resets the counter to 0. A limit that is not
     * numeric makes Integer.parseInt throw NumberFormatException.
     */
    public boolean showInterstitial() {
        if (Boolean.parseBoolean(sharedPref.getAdsEnable())) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                if (AppConfig.inters_count >= Integer.parseInt(sharedPref.getMaxInterCount())) {
                    AppConfig.inters_count = 0;
                    mInterstitialAd.show();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) mAdView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending home call makes its onFailure see isCanceled and skip the failure
        // UI.
        if (callbackCall != null) callbackCall.cancel();
        active = false;
    }

    /**
     * Starts at 0, so on the first back press the time gap is always above 2000 ms and the toast
     * shows instead of exiting.
     */
    private long exitTime = 0;

    public void doExitApp() {
        // For example, a press at t = 10000 ms shows the toast; a second press at 11500 ms is
        // within 2000 ms and finishes, while one at 12500 ms shows the toast again and restarts
        // the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doExitApp();
    }

}
