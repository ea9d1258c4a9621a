/*
 * Keys under which UserSettings caches chat alert and list settings.
 */
package com.evvedor.candy.chat;

enum SettingKey {
    VibrateAndPlayToneOn,
    VibrateOn,
    PlayToneOn,
    SpakerOn,
    DisabledGroups,
    DisabledIds,
    TopGroup,
    TopUser,
}
