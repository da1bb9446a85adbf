// Stand-in for the game server's API: a sound.
package org.bukkit;

public enum Sound { ITEM_TOTEM_USE }
