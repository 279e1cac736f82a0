/*
 * Maps an integer screen code to a newly built fragment instance for the SDK's dialog screens. The
 * codes fall into three bands: 101–104, 1101–1106 and 2101–2106.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.fragment.BandingEGAccountFragment;
import com.velberia.sdk.fragment.BaseFragment;
import com.velberia.sdk.fragment.ChooseWhichPaymentFragment;
import com.velberia.sdk.fragment.EGBandingNewFragment;
import com.velberia.sdk.fragment.EGNewLoginFragment;
import com.velberia.sdk.fragment.FindEmailNewFragment;
import com.velberia.sdk.fragment.FindPwdEmailXSFragment;
import com.velberia.sdk.fragment.FindPwdStyleNewFragment;
import com.velberia.sdk.fragment.FindResetPwdFragment;
import com.velberia.sdk.fragment.GameNewPayInputPwdFragment;
import com.velberia.sdk.fragment.LoginBandTipsFragment;
import com.velberia.sdk.fragment.LoginEntryNewFragment;
import com.velberia.sdk.fragment.LoginHadAccFragment;
import com.velberia.sdk.fragment.LoginRelateFragment;
import com.velberia.sdk.fragment.RechargeAndBuyNewFragment;
import com.velberia.sdk.fragment.RegBandingEGAccountFragment;
import com.velberia.sdk.fragment.RegNewFragment;

public class FragmentFactory {
    /**
     * Each call constructs a new fragment, and nothing is cached or reused, so two calls with the
     * same code return separate objects. Each accepted code maps to exactly one fragment class.
     */
    public static BaseFragment createFragment(int code) {
        // Stays null unless a case matches, which makes null the result for unknown codes.
        BaseFragment fragment = null;
        switch (code) {
            // The first band starts here. The codes are not contiguous across bands, so 105 or
            // 1100 fall to the default branch.
            case 101: {
                fragment = new LoginEntryNewFragment();
                break;
            }
            case 102: {
                fragment = new EGNewLoginFragment();
                break;
            }
            case 103: {
                fragment = new RegNewFragment();
                break;
            }
            case 104: {
                fragment = new LoginRelateFragment();
                break;
            }
            case 1101: {
                fragment = new FindPwdStyleNewFragment();
                break;
            }
            case 1102: {
                fragment = new FindPwdEmailXSFragment();
                break;
            }
            case 1103: {
                fragment = new FindEmailNewFragment();
                break;
            }
            case 1104: {
                fragment = new FindResetPwdFragment();
                break;
            }
            case 1105: {
                fragment = new LoginHadAccFragment();
                break;
            }
            case 1106: {
                fragment = new LoginBandTipsFragment();
                break;
            }
            case 2101: {
                fragment = new ChooseWhichPaymentFragment();
                break;
            }
            case 2102: {
                fragment = new GameNewPayInputPwdFragment();
                break;
            }
            case 2103: {
                fragment = new EGBandingNewFragment();
                break;
            }
            case 2104: {
                fragment = new RechargeAndBuyNewFragment();
                break;
            }
            case 2105: {
                fragment = new RegBandingEGAccountFragment();
                break;
            }
            case 2106: {
                fragment = new BandingEGAccountFragment();
                break;
            }
            // Any code outside the listed sixteen, including 0 or negative values, returns null,
            // so callers must null-check before showing the fragment.
            default: {
                break;
            }
        }
        return fragment;
    }
}
