package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FriendsTabAdapter;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.models.UserPrivate;

/**
 * Hosts the friends and pending requests tabs in a ViewPager. The child tabs reach this fragment
 * through FrameManager's current fragment to update their titles.
 */
public class FriendsTabsFragment extends BaseFragment {

    /**
     * The user whose friends are shown
     */
    private UserPrivate user;

    private TabLayout tabLayout;

    public FriendsTabsFragment() {
        // Required empty public constructor
    }

    public static FriendsTabsFragment newInstance(Bundle args) {
        FriendsTabsFragment fragment = new FriendsTabsFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data check
        if (getArguments() != null && getArguments().containsKey("com.galdano.sdk.ARG_USER")) {
            // This user is passed to FriendsTabAdapter when the view is created.
            user = getArguments().getParcelable("com.galdano.sdk.ARG_USER");
        } else {
            // No user found, close the fragment
            Toast.makeText(getActivity(), getString(R.string.error_user_not_found), Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Closing for lack of a user (onCreate): there is nothing to show
        if (user == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.friends_tabs, container, false);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        // Makes the tab strip span the full width, with its height fitted to the tabs.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(tabLayoutParams);

        viewPager.setAdapter(new FriendsTabAdapter(getActivity().getApplicationContext(), getChildFragmentManager(), user));

        // Attach tabs to the viewpager
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        FrameManager.getInstance().setToolbarTitle(getString(R.string.friends_title));
    }

    /**
     * Change the title of the tab at the given index
     *
     * @param index  The tab index
     * @param newTitle The new title of the specified tab
     */
    public void setTabTitle(int index, String newTitle) {
        // Ignores calls made before the view exists, or with an index past the last tab.
        if (tabLayout != null && tabLayout.getTabCount() > index) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.setText(newTitle);
        }
    }
}
