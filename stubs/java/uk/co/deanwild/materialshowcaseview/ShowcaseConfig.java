// Stand-in for MaterialShowcaseView's ShowcaseConfig (uk.co.deanwild.materialshowcaseview), which
// no registry here serves. Settings shared by the steps of a sequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    /**
     * Only a delay is kept, while the library's config also sets colours, shape and fade timing.
     */
    private long delay;

    public void setDelay(long delayMillis) {
        this.delay = delayMillis;
    }

    public long getDelay() {
        return delay;
    }
}
