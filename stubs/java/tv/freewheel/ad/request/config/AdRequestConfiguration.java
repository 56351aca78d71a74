// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.request.config;

public class AdRequestConfiguration {
    private String serverURL;
    private String playerProfile;
    private SiteSectionConfiguration siteSectionConfiguration;
    private VideoAssetConfiguration videoAssetConfiguration;

    public AdRequestConfiguration(String serverURL, String playerProfile) {
        this.serverURL = serverURL;
        this.playerProfile = playerProfile;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setPlayerProfile(String playerProfile) {
        this.playerProfile = playerProfile;
    }

    public void setSiteSectionConfiguration(SiteSectionConfiguration siteSectionConfiguration) {
        this.siteSectionConfiguration = siteSectionConfiguration;
    }

    public void setVideoAssetConfiguration(VideoAssetConfiguration videoAssetConfiguration) {
        this.videoAssetConfiguration = videoAssetConfiguration;
    }

    @Override
    public String toString() {
        return "profile " + playerProfile + ", " + siteSectionConfiguration + ", " + videoAssetConfiguration;
    }
}
