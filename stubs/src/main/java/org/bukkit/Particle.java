// Stand-in for the game server's API: a particle kind.
package org.bukkit;

public enum Particle { TOTEM }
