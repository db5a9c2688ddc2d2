/*
 * Abstract config contract with no method bodies; subclasses load, update with ip, path and
 * apiVersion, save a token and test keys.
 */
package com.ralvavio.formwork.api;

 public abstract class ConfigService {

    public abstract void loadConfig();

    public abstract void updateConfig(String ip, String path, String apiVersion);

    public abstract void saveConfig(String token);

    public abstract boolean hasConfig(String key);
}
