// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

public class Constants implements IConstants {
    @Override
    public IdType ID_TYPE_CUSTOM() {
        return IdType.CUSTOM;
    }

    @Override
    public VideoAssetAutoPlayType VIDEO_ASSET_AUTO_PLAY_TYPE_NONE() {
        return VideoAssetAutoPlayType.NONE;
    }

    @Override
    public VideoAssetDurationType VIDEO_ASSET_DURATION_TYPE_EXACT() {
        return VideoAssetDurationType.EXACT;
    }

    @Override
    public ParameterLevel PARAMETER_LEVEL_OVERRIDE() {
        return ParameterLevel.OVERRIDE;
    }

    @Override
    public TimePositionClass TIME_POSITION_CLASS_PREROLL() {
        return TimePositionClass.PREROLL;
    }

    @Override
    public String PARAMETER_GOOGLE_ADVERTISING_ID() {
        return "googleAdvertisingId";
    }

    public String PARAMETER_CLICK_DETECTION() {
        return "clickDetection";
    }

    @Override
    public String EVENT_REQUEST_COMPLETE() {
        return "requestComplete";
    }

    @Override
    public String EVENT_SLOT_PRELOADED() {
        return "slotPreloaded";
    }

    @Override
    public String EVENT_SLOT_ENDED() {
        return "slotEnded";
    }

    public String EVENT_STREAM_PROGRESS_UPDATE() {
        return "EVENT_PRORESS_UPDATE";
    }

    public String EVENT_AD_LOADED() {
        return "adLoaded";
    }

    public String EVENT_AD_STARTED() {
        return "adStarted";
    }

    public String EVENT_AD_QUARTILE() {
        return "adQuartile";
    }

    public String EVENT_AD_FIRST_QUARTILE() {
        return "adFirstQuartile";
    }

    public String EVENT_AD_MIDPOINT() {
        return "adMidpoint";
    }

    public String EVENT_AD_THIRD_QUARTILE() {
        return "adThirdQuartile";
    }

    @Override
    public String EVENT_AD_COMPLETE() {
        return "adComplete";
    }

    public String EVENT_AD_STOPPED() {
        return "adStopped";
    }

    public String EVENT_AD_CLICK() {
        return "adClick";
    }

    public String EVENT_AD_MUTE() {
        return "adMute";
    }

    public String EVENT_AD_UNMUTE() {
        return "adUnmute";
    }

    @Override
    public String INFO_KEY_SUCCESS() {
        return "success";
    }

    @Override
    public String INFO_KEY_CUSTOM_ID() {
        return "customId";
    }

    public String INFO_KEY_TIME_POSITION_IN_SECONDS() {
        return "TIME_POSITION";
    }

    public String INFO_KEY_MODULE_TYPE() {
        return "moduleType";
    }
}
