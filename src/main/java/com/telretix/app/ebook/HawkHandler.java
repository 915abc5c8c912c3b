/*
 * Saves and loads one PackageDataModel under the Hawk key packageData; reading before any save
 * returns a newly constructed model.
 */
package com.telretix.app.ebook;

import com.telretix.app.ebook.Model.PackageDataModel;
import com.orhanobut.hawk.Hawk;

public class HawkHandler {
    public static PackageDataModel getPackageData() {
        return Hawk.get("packageData",new PackageDataModel());
    }
    public static void setPackageData(PackageDataModel packageData) {
        Hawk.put("packageData",packageData);
    }
}
