// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils.renderer;

import tv.freewheel.ad.Constants;
import tv.freewheel.renderers.interfaces.IRendererContext;

/** Sends the mute event when the volume reaches 0 and the unmute event when it leaves 0. */
public class RendererVolumeDelegate {
    private IRendererContext rendererContext;
    private float volume = 1;

    public RendererVolumeDelegate(IRendererContext rendererContext) {
        this.rendererContext = rendererContext;
    }

    public void onAdVolumeChanged(float newVolume) {
        if (rendererContext == null) {
            return;
        }
        Constants constants = (Constants) rendererContext.getConstants();
        if (newVolume == 0 && volume != 0) {
            rendererContext.dispatchEvent(constants.EVENT_AD_MUTE());
        } else if (newVolume != 0 && volume == 0) {
            rendererContext.dispatchEvent(constants.EVENT_AD_UNMUTE());
        }
        volume = newVolume;
    }

    public void dispose() {
        rendererContext = null;
    }
}
