// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

public interface IConstants {
    enum IdType { CUSTOM }

    enum VideoAssetAutoPlayType { NONE }

    enum VideoAssetDurationType { EXACT }

    enum ParameterLevel { OVERRIDE }

    enum SlotType { TEMPORAL, VIDEOPLAYER_NONTEMPORAL }

    enum TimePositionClass { PREROLL, MIDROLL, POSTROLL, OVERLAY }

    enum VideoState { PLAYING, PAUSED, COMPLETED }

    enum CapabilityStatus { ON, OFF }

    enum CTSUrlEncryptionType { CTS_URL_ENCRYPTION_TYPE_NONE, CTS_URL_ENCRYPTION_TYPE_ENCRYPTED }

    enum ModuleType { RENDERER }

    IdType ID_TYPE_CUSTOM();

    VideoAssetAutoPlayType VIDEO_ASSET_AUTO_PLAY_TYPE_NONE();

    VideoAssetDurationType VIDEO_ASSET_DURATION_TYPE_EXACT();

    ParameterLevel PARAMETER_LEVEL_OVERRIDE();

    TimePositionClass TIME_POSITION_CLASS_PREROLL();

    String PARAMETER_GOOGLE_ADVERTISING_ID();

    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_PRELOADED();

    String EVENT_SLOT_ENDED();

    String EVENT_AD_COMPLETE();

    String INFO_KEY_SUCCESS();

    String INFO_KEY_CUSTOM_ID();
}
