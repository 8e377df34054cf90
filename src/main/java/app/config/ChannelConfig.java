/*
 * Holds the channel id that ApiService.post adds to every request body.
 */
package app.config;

/**
 * The channel this build reports under, read from the settings at start.
 */
public class ChannelConfig {
    public static volatile String channelId = "";
}
