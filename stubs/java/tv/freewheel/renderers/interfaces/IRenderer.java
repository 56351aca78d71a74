// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.renderers.interfaces;

import java.util.HashMap;

/** Plays one ad. It reports through its context: loaded when load() is done, then started, complete, stopped. */
public interface IRenderer {
    void load(IRendererContext rendererContext);

    void start();

    void stop();

    void pause();

    void resume();

    void resize();

    void setVolume(float volume);

    void dispose();

    double getDuration();

    double getPlayheadTime();

    HashMap<String, String> getModuleInfo();
}
