// Stand-in for the Megvii licence manager type that Manager registers; marker only.
package com.megvii.licensemanager;

public interface ILicenseManager {
}
