/*
 * Builds the meta.json path once, when the interface initialises.
 */
package app.config;

public interface AssetPaths {
	String metaJsonPath = GameConfig.basePath+"meta.json";
}
