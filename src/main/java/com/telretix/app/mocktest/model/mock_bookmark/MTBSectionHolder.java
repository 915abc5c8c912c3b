/*
 * Pairs an MTBSection with an MTBPackageMock, either of which may be null. toString embeds each
 * one's own toString output, or the text null.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

public class MTBSectionHolder {

    private MTBSection section;
    /**
     * Holds one MTBPackageMock object, not a collection.
     */
    private MTBPackageMock package_mocks;

    public MTBSection getSection() {
        return section;
    }

    public void setSection(MTBSection section) {
        this.section = section;
    }

    public MTBPackageMock getPackage_mocks() {
        return package_mocks;
    }

    public void setPackage_mocks(MTBPackageMock package_mocks) {
        this.package_mocks = package_mocks;
    }

    @Override
    public String toString() {
        return "MTBSectionHolder{" +
                "section=" + section +
                ", package_mocks=" + package_mocks +
                '}';
    }
}
