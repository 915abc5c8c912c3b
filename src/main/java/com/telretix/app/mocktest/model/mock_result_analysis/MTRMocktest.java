/*
 * Holds two settings of the test behind a result as Gson reads them; the cut-off stays text and
 * must be parsed before it is compared with a percentage.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * The mock test of a result: its cut-off percentage and whether sections have their own time.
 */
public class MTRMocktest {
    @SerializedName("cutoff_percentage")
    private String cutoff_percentage;

    /**
     * False when the key is missing, since Gson leaves primitive fields at their default.
     */
    @SerializedName("enforce_sectional_time")
    private boolean enforce_sectional_time;

    public String getCutoff_percentage() {
        return cutoff_percentage;
    }

    public boolean getEnforce_sectional_time() {
        return enforce_sectional_time;
    }

    @Override
    public String toString() {
        return "MTRMocktest{" +
                "cutoff_percentage='" + cutoff_percentage + '\'' +
                ", enforce_sectional_time=" + enforce_sectional_time +
                '}';
    }
}
