// Stand-in for the Megvii licence server client: there is no licence server here, so every request is refused and nothing is stored.
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }

    public void getContext(String uuid) {
    }
}
