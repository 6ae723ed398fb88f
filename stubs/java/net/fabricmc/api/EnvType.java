// Stands in for Fabric Loader's API type net.fabricmc.api.EnvType.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
