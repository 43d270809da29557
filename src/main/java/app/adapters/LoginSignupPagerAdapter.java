/*
 * Pager adapter over at most two fragments, login at page 0 and sign-up at page 1, the second
 * present only when sign-up is enabled. Page changes are batched into one fragment transaction:
 * startUpdate checks the container, instantiateItem and destroyItem add, attach or detach
 * fragments in that shared transaction, and finishUpdate commits it at once. Fragments are tagged
 * by container id and position, so an existing one is reattached instead of added again. Only the
 * primary page gets menu and user-visible flags turned on.
 */
package app.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;
import com.quavarex.whitelabel.base.views.fragments.LoginFragment;
import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class LoginSignupPagerAdapter extends android.support.v4.view.PagerAdapter {

    public final android.support.v4.app.FragmentManager fragmentManager;
    public boolean showSignUp;
    /**
     * Shared by the instantiate and destroy calls of one update; null between updates.
     */
    public android.support.v4.app.FragmentTransaction currentTransaction = null;
    /**
     * The page currently marked primary; its visibility flags are cleared when another page
     * becomes primary.
     */
    public Fragment currentFragment = null;
    public LoginFragment loginFragment;
    public SignUpFragment signUpFragment;

    public LoginSignupPagerAdapter(android.support.v4.app.FragmentManager fm, boolean showSignUp) {
        fragmentManager = fm;
        AppUtils.createLogTag(LoginSignupPagerAdapter.class);
        this.showSignUp = showSignUp;
        loginFragment = new LoginFragment();
        signUpFragment = new SignUpFragment();
    }

    private void validateContainer(ViewGroup container) {
        // The container id is part of every fragment tag, so a container without an id cannot be
        // used.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    private void setPrimaryFragment(ViewGroup v, int pos, Object obj) {
        Fragment fragment = (Fragment) obj;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitNowAllowingStateLoss applies the pending adds and detaches synchronously and
            // does not fail after state was saved; clearing the field makes the next update begin
            // a new transaction.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public int getCount() {
        if (showSignUp) return 2;
        return 1;
    }

    private Object instantiateFragment(ViewGroup container, int position) {

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = null;

        final long itemId = position;
        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            switch (position) {
                case 0:
                    fragment = loginFragment;
                    break;
                case 1:
                    fragment = signUpFragment;
                    break;
                // Any other position falls back to the login fragment.
                default:
                    fragment = loginFragment;

            }
            currentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), itemId));
        }
        // Each page starts hidden from menus and marked not user-visible unless it is already
        // primary; setPrimaryItem turns the flags on for the page shown.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    private void destroyFragment(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so a later instantiateItem
        // for that position finds and reattaches it.
        currentTransaction.detach((Fragment) object);
    }

    private boolean isFragmentView(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public static String makeFragmentTag(int viewId, long id) {
        // For container id 7 and position 1 the tag is android:switcher:7:1.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyFragment(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return isFragmentView(view, object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryFragment(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        validateContainer(container);
    }

}
