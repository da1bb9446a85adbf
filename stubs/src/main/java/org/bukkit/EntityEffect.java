// Stand-in for the game server's API: an effect played on an entity.
package org.bukkit;

public enum EntityEffect { TOTEM_RESURRECT }
