/*
 * Contract for a queue of AdCampaign items: add, remove or clear campaigns, bind them to package
 * names, start it, and query its ready, loading, showing and empty states.
 */
package app.core;

public interface AdQueue {

    public boolean isReady();

    public void clear();

    public void enqueue(AdCampaign campaign);

    public void setPackages(String[] packs);

    public void enqueueForPackages(String[] packages, AdCampaign campaign, boolean occasional);

    public void start();

    public void remove(AdCampaign campaign);

    public void markShown(AdCampaign campaign);

    public boolean isEmpty();

    public boolean isLoading();

    public boolean isShowing();
}
