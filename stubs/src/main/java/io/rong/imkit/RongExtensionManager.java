// Stand-in for RongCloud IMKit (io.rong.imkit.RongExtensionManager): the plugins every RongExtension shows.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IPluginModule> pluginModules = new ArrayList<>(Arrays.asList(new ImagePlugin(), new FilePlugin()));

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the plugins, in the order the extension bar shows them. Takes effect for
     * conversations opened afterwards. Until set: image and file.
     */
    public synchronized void setPluginModules(List<IPluginModule> modules) {
        pluginModules.clear();
        pluginModules.addAll(modules);
    }

    public synchronized List<IPluginModule> getPluginModules() {
        return new ArrayList<>(pluginModules);
    }
}
