/*
 * Hosts the signed-in user's main screen: a toolbar with a navigation drawer that holds the user's
 * picture and name, a navigation list and an expandable list of the user's companies. Navigation
 * items swap fragments in the content area, open notifications or log out, and logout clears the
 * stored preferences and returns to LoginActivity. Picking another company sends a select request
 * whose success is posted as a CompanySelectedEvent; its handler saves the new auth data and
 * restarts this screen. The companiesCollapsed flag ties together the expand and collapse
 * animations, the drawer-close handler and the saved instance state.
 */
package com.drarevik.material.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.drarevik.material.R;
import com.drarevik.material.fragments.AllAppsFragment;
import com.drarevik.material.fragments.MyAppsFragment;
import com.drarevik.material.model.UserProfile;
import com.drarevik.material.network.BaseCallBack;
import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.network.companies.CompanySelectedEvent;
import com.drarevik.material.network.login.AuthResult;
import com.drarevik.material.network.notifications.NotificationsListCountLoadedEvent;
import com.drarevik.material.network.services.AuthService;
import com.drarevik.material.network.services.ServiceProvider;
import com.drarevik.material.prefs.CompaniesCache;
import com.drarevik.material.prefs.SessionPreferences;
import com.drarevik.material.ui.nav_menu.AppNavigationList;
import com.drarevik.material.ui.nav_menu.NavMenuAdapter;
import com.drarevik.material.ui.nav_menu.NavigationItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AppNavigationList.OnNavItemClickListener {

    /**
     * Holds the session id, company id and user, backed by preferences; it is set in onCreate
     * before any handler reads it.
     */
    SessionPreferences session;

    private DrawerLayout drawerLayout;
    private AppNavigationList navigationList;
    private ImageView userImage;
    private TextView userName;

    /**
     * A copy of the companies cached at login, backing the drawer's company list adapter.
     */
    private ArrayList<CompanyInfo> companies;
    private TextView companyNameText;
    private ImageView companyNameToggle;

    private AuthService authService;

    // Companies list in navigation drawer
    ListView companiesList;
    /**
     * True while the company list is hidden. It changes only at the last frame of an expand or
     * collapse animation, so a tap during a running animation still sees the old value and starts
     * the same direction again.
     */
    boolean companiesCollapsed = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the companies list are handled; onCreate registers this listener on
        // that list alone.
        if (parent.getId() == R.id.companies_list) {
            final CompanyInfo company = (CompanyInfo) parent.getItemAtPosition(position);
            long selectedCompanyId = session.getCompanyId();
            // Close drawer layout and do nothing if same company is chosen
            if (company.getId() == selectedCompanyId) {
                drawerLayout.closeDrawer(GravityCompat.START); // close drawer
                return;
            }
            // start company selection process
            final int companyId = company.getId();
            showLoading(R.string.loading);
            // Sticky events are cleared before switching, so the restarted screen does not receive
            // ones posted before the switch.
            EventBus.getDefault().removeAllStickyEvents();
            // Success is re-posted as a CompanySelectedEvent rather than handled inline, and
            // onDone hides the loading dialog.
            authService.selectCompany(session.getSessionId(), companyId)
                    .enqueue(new BaseCallBack<AuthResult>(this) {
                        @Override
                        public void onSuccess(Call<AuthResult> call, Response<AuthResult> response) {
                            EventBus.getDefault().post(new CompanySelectedEvent(response));
                        }

                        @Override
                        public void onDone(Call<AuthResult> call, RequestStatus status) {
                            MainActivity.this.hideLoading();
                        }
                    });
        }
    }

    // Proceed after company selection
    @Subscribe
    public void handleCompanySelected(CompanySelectedEvent event) {
        hideLoading();
        session.saveAuth(event.getBody());
        // Restarting with the same Intent rebuilds the header, company list and content from the
        // newly saved session; finish then removes the old instance.
        startActivity(getIntent());
        finish();
    }

    @Override
    public void onNavItemSelected(NavigationItem item) {
        // Fragment items replace the content and set the toolbar title, and the notification item
        // opens its own screen. After the switch, the drawer is closed for every item.
        switch (item.id) {
            case R.id.nav_menu_my_ess:
                showFragment(new AllAppsFragment());
                getSupportActionBar().setTitle(R.string.my_ess);
                break;
            case R.id.nav_menu_my_apps:
                showFragment(new MyAppsFragment());
                getSupportActionBar().setTitle(R.string.my_apps);
                break;
            case R.id.nav_menu_notification:
                Intent intent = new Intent(this, NotificationsListActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_menu_logout:
                // Dropping all sticky events first keeps anything from this session from reaching
                // the next login.
                EventBus.getDefault().removeAllStickyEvents();

                showLoading(R.string.logout_progress_content);
                authService.logout(session.getSessionId())
                        .enqueue(new BaseCallBack<Void>(this, false) {
                            @Override
                            public void onSuccess(Call<Void> call, Response<Void> response) {
                            }

                            @Override
                            public void onDone(Call<Void> call, RequestStatus status) {
                                MainActivity.this.hideLoading();
                                session.prefs.edit().clear().apply();
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                finish();
                            }
                        });
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Declared sticky, so the last count posted before this screen subscribed is applied too. The
     * list's adapter wraps a NavMenuAdapter: its count field is set, then the outer adapter is
     * notified so the rows redraw.
     */
    @Subscribe(sticky = true)
    public void handleNotificationsListCountLoaded(NotificationsListCountLoadedEvent event) {
        ((NavMenuAdapter) navigationList.getAdapter().getWrappedAdapter()).notificationCount = event.getBody().intValue();
        navigationList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(toggle);
        // Sync the drawer indicator with the drawer state
        toggle.syncState();

        // A second listener alongside the toggle. When the drawer closes, it collapses an expanded
        // company list so the drawer reopens with the list hidden.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (!companiesCollapsed) {
                    // Collapse list when drawer close
                    companiesList.measure(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    // The collapse starts from the list's current height.
                    final int height = companiesList.getHeight();
                    Animation collapseAnim = new Animation() {
                        @Override
                        protected void applyTransformation(float time, Transformation transformation) {
                            if (time < 1f) {
                                companiesList.getLayoutParams().height = (int) (height * (1f - time));
                            } else {
                                companiesList.getLayoutParams().height = AbsListView.LayoutParams.MATCH_PARENT;
                                companiesCollapsed = true;
                            }
                            companiesList.requestLayout();
                        }

                        @Override
                        public boolean willChangeBounds() {
                            return true;
                        }
                    };
                    collapseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            companiesList.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Zero duration goes straight to the final frame: height back to MATCH_PARENT,
                    // companiesCollapsed true and the list hidden.
                    collapseAnim.setDuration(0);

                    companiesList.startAnimation(collapseAnim);
                    // Turns the arrow back to its collapsed orientation; 180 degrees marks the
                    // list as expanded.
                    companyNameToggle.setRotation(0);
                }
            }
        });

        session = SessionPreferences.getInstance(this);

        navigationList = (AppNavigationList) findViewById(R.id.navigation_list);
        navigationList.setOnNavItemClickListener(this);

        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        companiesList = (ListView) findViewById(R.id.companies_list);
        companiesList.setOnItemClickListener(this);
        companyNameText = (TextView) findViewById(R.id.company_name_text);
        companyNameToggle = (ImageView) findViewById(R.id.company_name_toggle_image);

        // Built from the companies LoginActivity cached. The name of the one whose id matches the
        // saved company id goes into the header; if none matches, the header keeps its layout
        // text.
        companies = new ArrayList<>(CompaniesCache.getInstance(this).loadCompanies());
        final long companyId = session.getCompanyId();
        for (CompanyInfo companyInfo : companies) {
            if (companyInfo.getId() == companyId) {
                companyNameText.setText(companyInfo.getName());
            }
        }
        // Each row shows a name and logo, plus a tick on the row whose id equals the company id
        // captured above.
        companiesList.setAdapter(new ArrayAdapter<CompanyInfo>(getApplicationContext(),
                R.layout.nav_menu_companies_list, companies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered; a recycled view is
                // refilled below.
                if (convertView == null) {
                    LayoutInflater inflater =
                            LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.nav_menu_companies_list, parent, false);
                }

                CompanyInfo item = getItem(position);

                ImageView companyLogo = (ImageView) convertView.findViewById(R.id.company_logo);
                TextView companyName = (TextView) convertView.findViewById(R.id.company_name);
                ImageView selectedTick = (ImageView) convertView.findViewById(R.id.selected_tick);

                companyName.setText(item.getName());
                // Picasso loads the logo asynchronously into the row's ImageView, and no callback
                // is passed.
                Picasso.with(getContext())
                        .load(item.getLogo())
                        .into(companyLogo, null);
                selectedTick.setVisibility(companyId == item.getId() ? View.VISIBLE : View.GONE);
                return convertView;
            }
        });

        LinearLayout companyNameLayout = (LinearLayout) findViewById(R.id.company_name_layout);
        companyNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is chosen from companiesCollapsed alone.
                if (companiesCollapsed) {
                    // Expand list
                    companiesList.measure(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    // Expands to the height of the list's parent, starting at 1 pixel and growing
                    // linearly. With an 800 px parent, time 0.25 gives 200 px and time 0.5 gives
                    // 400 px. At the last frame the height becomes MATCH_PARENT and the flag turns
                    // false.
                    final int targetHeight = ((ViewGroup) companiesList.getParent()).getHeight();

                    companiesList.setVisibility(View.VISIBLE);
                    companiesList.getLayoutParams().height = 1;
                    Animation expandAnim = new Animation() {
                        @Override
                        protected void applyTransformation(float time, Transformation transformation) {
                            if (time < 1f) {
                                companiesList.getLayoutParams().height = (int) (time * targetHeight);
                            } else {
                                companiesList.getLayoutParams().height = AbsListView.LayoutParams.MATCH_PARENT;
                                companiesCollapsed = false;
                            }
                            companiesList.requestLayout();
                        }

                        @Override
                        public boolean willChangeBounds() {
                            return true;
                        }
                    };
                    // 280 ms, the same as the collapse below.
                    expandAnim.setDuration(280);
                    companiesList.startAnimation(expandAnim);
                    companyNameToggle.setRotation(180);
                } else {
                    // Collapse list
                    companiesList.measure(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    // Shrinks from the current height: starting at 600 px, time 0.25 gives 450 px.
                    // At the final frame the height is reset to MATCH_PARENT for the next expand
                    // and the flag turns true, then onAnimationEnd hides the list with GONE.
                    final int height = companiesList.getHeight();
                    Animation collapseAnim = new Animation() {
                        @Override
                        protected void applyTransformation(float time, Transformation transformation) {
                            if (time < 1f) {
                                companiesList.getLayoutParams().height = (int) (height * (1f - time));
                            } else {
                                companiesList.getLayoutParams().height = AbsListView.LayoutParams.MATCH_PARENT;
                                companiesCollapsed = true;
                            }
                            companiesList.requestLayout();
                        }

                        @Override
                        public boolean willChangeBounds() {
                            return true;
                        }
                    };
                    collapseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            companiesList.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    collapseAnim.setDuration(280);

                    companiesList.startAnimation(collapseAnim);
                    companyNameToggle.setRotation(0);
                }
            }
        });

        authService = ServiceProvider.getInstance().getAuthService();

        // The user stored in the session supplies the header picture and name; Picasso fills the
        // picture asynchronously.
        UserProfile user = session.getUser();
        // load user image
        Picasso.with(this)
                .load(user.imageUrl)
                .into(userImage, null);
        userName.setText(user.userName);

        // start MyAppsFragment as main view content
        showFragment(new MyAppsFragment());

        // The extra's presence alone, not its value, shows the non-cancelable welcome dialog.
        if (getIntent().hasExtra("from_sign_up")) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.congratulations)
                    .customView(R.layout.dialog_message, true)
                    .positiveText(R.string.ok_ill_enjoy)
                    .contentGravity(GravityEnum.CENTER)
                    .cancelable(false)
                    .build();

            TextView tv = (TextView) dialog.findViewById(android.R.id.text1);
            String message = getString(R.string.congrats_message);
            // From Android N the two-argument fromHtml with legacy mode is used; older versions
            // have only the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(message));
            }
            // Makes the links in the rendered HTML respond to taps.
            tv.setMovementMethod(new LinkMovementMethod());

            dialog.show();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key named companies_expanded holds the companiesCollapsed value written in
        // onSaveInstanceState, and a missing key restores the collapsed default. When the value is
        // false, the list is shown and the arrow turned without animation.
        companiesCollapsed = savedInstanceState.getBoolean("companies_expanded", true);
        if (!companiesCollapsed) {
            companiesList.setVisibility(View.VISIBLE);
            companyNameToggle.setRotation(180);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the collapsed flag under the companies_expanded key; onRestoreInstanceState reads
        // it back with the same meaning.
        outState.putBoolean("companies_expanded", companiesCollapsed);
    }

    private void showFragment(Fragment fragment) {
        // Replace removes any fragment already in content_main. Nothing is added to the back
        // stack, so Back leaves the activity rather than returning to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, fragment)
                .commit();
    }

}
