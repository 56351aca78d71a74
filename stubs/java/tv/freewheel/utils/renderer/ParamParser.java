// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils.renderer;

import tv.freewheel.renderers.interfaces.IRendererContext;

/** Reads the parameters set on the ad context, each name under the given prefix. */
public class ParamParser {
    private final IRendererContext rendererContext;
    private final String prefix;

    public ParamParser(IRendererContext rendererContext, String prefix) {
        this.rendererContext = rendererContext;
        this.prefix = prefix;
    }

    public boolean parseBoolean(String name, boolean defaultValue) {
        Object value = rendererContext.getParameter(prefix + name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }
}
