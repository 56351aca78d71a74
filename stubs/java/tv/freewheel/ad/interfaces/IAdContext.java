// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;

import tv.freewheel.ad.request.config.AdRequestConfiguration;

public interface IAdContext {
    IConstants getConstants();

    void setProfile(String profile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
            String defaultSiteSectionSlotProfile);

    void setSiteSection(String id, int randomNumber, int networkId, IConstants.IdType idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, IConstants.VideoAssetAutoPlayType autoPlayType,
            int randomNumber, int networkId, IConstants.IdType idType, int fallbackId,
            IConstants.VideoAssetDurationType durationType);

    void setActivity(Activity activity);

    void registerVideoDisplayBase(FrameLayout base);

    void setParameter(String name, Object value, IConstants.ParameterLevel level);

    void addEventListener(String type, IEventListener listener);

    void submitRequest(double timeoutSeconds);

    void submitRequestWithConfiguration(AdRequestConfiguration requestConfiguration, double timeoutSeconds);

    ArrayList<ISlot> getTemporalSlots();

    ArrayList<ISlot> getVideoPlayerNonTemporalSlots();

    ArrayList<ISlot> getSlotsByTimePositionClass(IConstants.TimePositionClass timePositionClass);

    ISlot getSlotByCustomId(String customId);

    void dispose();
}
