// Stand-in for the Megvii ID card licence manager: no licence is ever stored, so the cached licence is always 0 (none).
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    public long checkCachedLicense() {
        return 0;
    }
}
