package com.telretix.app.mocktest.model.mock_package_checkout;

/**
 * Reply of the package cart request (same request as PackageCheckoutResponseModel); nothing reads
 * its fields.
 */
public class MockPackageCheckoutResponseModel {
}
