/*
 * Sliding side menu with a user header and entries that either swap the main content or open other
 * activities. refreshUserInfo runs on each resume. It shows either the logged-out header, with
 * login and register buttons and the gift entry hidden, or the logged-in header, with avatar, name
 * and score. Content changes go through MainActivity.showFragment only when the host is a
 * MainActivity. The order and gift entries open login instead when the user id is 0.
 * onActivityCreated attaches open and close listeners to the host's sliding menu.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.MainActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.SplashActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class MenuFragment extends ActionBarFragment implements View.OnClickListener
{
    private Button loginButton;
    private TextView nameText;
    /**
     * Built once in onCreate and reused for every avatar load.
     */
    private DisplayImageOptions imageOptions;
    private View rootView;
    private ImageView avatarView;
    private Button registerButton;
    private TextView infoText;

    /**
     * Does nothing when the fragment is detached or hosted by an activity other than MainActivity.
     */
    private void showContent(Fragment fragment, String tag)
    {
        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).showFragment(fragment, tag);
    }

    /**
     * showRegister is sent as isReg; isFromMenuBehind is always true from here.
     */
    private void openLogin(boolean showRegister)
    {
        Intent intent = new Intent();
        intent.putExtra("isFromMenuBehind", true);
        intent.putExtra("isReg", showRegister);
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * setChecked does not trigger the button's OnClickListener, so this marks the entry without
     * swapping the content.
     */
    public final void checkShopListEntry()
    {
        ((RadioButton)getActivity().findViewById(R.id.rb_shop_list)).setChecked(true);
    }

    public final void refreshUserInfo()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(getActivity());
        // The default avatar is set first, so the logged-out branch, which loads no image, never
        // keeps a previous user's picture.
        avatarView.setImageResource(R.drawable.default_avatar);
        // The logged-out header is used when there is no session or when the type is TYPE_PHONE or
        // TYPE_NONE; any other type with a session gets the profile header.
        if (TextUtils.isEmpty(userInfo.session) || userInfo.type == UserInfo.TYPE_PHONE || userInfo.type == UserInfo.TYPE_NONE)
        {
            rootView.findViewById(R.id.rb_exchange_gift).setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);

            nameText.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a previous user's name does not remain.
            nameText.setText("");

            infoText.setVisibility(View.GONE);
            infoText.setText("");
        }
        else
        {
            rootView.findViewById(R.id.rb_exchange_gift).setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);

            nameText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(userInfo.avatar, avatarView, imageOptions);

            // For TYPE_LOGGED_OUT the user name is shown without an icon; other types fall back to
            // the phone number when the name is empty and add the user icon.
            if (userInfo.type == UserInfo.TYPE_LOGGED_OUT)
            {
                nameText.setText(userInfo.userName);
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            else
            {
                String name = TextUtils.isEmpty(userInfo.userName) ? userInfo.phone : userInfo.userName;
                nameText.setText(name);
                nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_user_name, 0, 0, 0);
            }

            // The score fills menu_score_format; for example, a score of 120 is placed into that
            // format as 120.
            infoText.setText(getString(R.string.menu_score_format, Integer.valueOf(userInfo.score)));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be a SlidingFragmentActivity.
        SlidingMenu menu = ((SlidingFragmentActivity)getActivity()).getSlidingMenu();
        menu.setOnOpenListener(new DeckOpenListener(this));
        menu.setOnCloseListener(new DeckCloseListener(this));
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                break;

            // 登陆按钮，用户登陆，会调用LoginActivity
            case R.id.btn_menu_login:
                openLogin(false);
                break;

            // 注册按钮，用户注册，会调用LoginActivity
            case R.id.btn_menu_reg:
                openLogin(true);
                break;

            case R.id.rb_shop_list:
                ShopListFragment shopListFragment = new ShopListFragment();
                // Each entry sends a Deck analytics event before it acts; the gift entry is the
                // one that sends none.
                Analytics.event(getActivity(), "Deck").put("ClickDeck", getString(R.string.menu_shops)).send();
                showContent(shopListFragment, "home");
                break;

            // My Order
            case R.id.rb_my_orders:
                Analytics.event(getActivity(), "Deck").put("ClickDeck", getString(R.string.menu_orders)).send();
                // A user id of 0 opens login instead; the analytics event above has already been
                // sent.
                if (UserManager.getInstance().getUserId(getActivity()) == 0)
                {
                    openLogin(false);
                    break;
                }
                Fragment myOrders = new MyOrdersFragment();
                showContent(myOrders, "myOrders");
                break;

            // Exchange Gift
            case R.id.rb_exchange_gift:
                if (UserManager.getInstance().getUserId(getActivity()) == 0)
                {
                    openLogin(false);
                    break;
                }
                Fragment exchangeGift = new GiftGoodsFragment();
                showContent(exchangeGift, "giftGoodsList");
                break;

            // set up
            case R.id.rb_setting:
                Analytics.event(getActivity(), "Deck").put("ClickDeck", getString(R.string.menu_settings)).send();
                Fragment setting = new SettingsFragment();
                showContent(setting, "settings");
                break;
            // 欢迎界面
            case R.id.rb_logo:
                // The splash screen opens with no login check.
                Analytics.event(getActivity(), "Deck").put("ShowSplash", "").send();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SplashActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory().cacheOnDisc().displayer(new AvatarDisplayer()).showStubImage(R.drawable.avatar_stub).showImageForEmptyUri(R.drawable.avatar_stub).showImageOnFail(R.drawable.avatar_stub).build();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every menu entry and both header buttons share this fragment's onClick.
        rootView = inflater.inflate(R.layout.fragment_menu, null);

        rootView.findViewById(R.id.rb_logo).setOnClickListener(this);
        rootView.findViewById(R.id.rb_shop_list).setOnClickListener(this);
        rootView.findViewById(R.id.rb_my_orders).setOnClickListener(this);
        rootView.findViewById(R.id.rb_exchange_gift).setOnClickListener(this);
        rootView.findViewById(R.id.rb_setting).setOnClickListener(this);

        avatarView = (ImageView)rootView.findViewById(R.id.iv_user_avatar);
        loginButton = (Button)rootView.findViewById(R.id.btn_menu_login);
        registerButton = (Button)rootView.findViewById(R.id.btn_menu_reg);
        nameText = (TextView)rootView.findViewById(R.id.tv_menu_username);
        infoText = (TextView)rootView.findViewById(R.id.tv_user_integral);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Refreshing on each resume lets the header reflect a login or logout made in the activity
        // opened from openLogin.
        refreshUserInfo();
    }
}
