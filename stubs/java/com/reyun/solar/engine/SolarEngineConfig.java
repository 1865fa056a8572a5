// Stand-in for Reyun SolarEngine com.reyun.solar.engine.SolarEngineConfig: the settings of
// SolarEngineManager.initialize.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    boolean logEnabled;
    boolean debugModel;
    OnAttributionListener attributionListener;

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean debugModel;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public SolarEngineConfig build() {
            SolarEngineConfig config = new SolarEngineConfig();
            config.logEnabled = logEnabled;
            config.debugModel = debugModel;
            return config;
        }
    }
}
