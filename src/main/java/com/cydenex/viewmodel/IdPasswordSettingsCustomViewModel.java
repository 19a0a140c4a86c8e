package com.cydenex.viewmodel;

/**
 * The stored camera rows of the add-by-ID screen: the same add, delete and name look-up as the
 * Wi-Fi easy setup's.
 */
public class IdPasswordSettingsCustomViewModel extends WifiEasyEasySetupCustomViewModel {
}
