// Stand-in for the game server's API: a place in the world. The stand-in has no world, so it holds nothing.
package org.bukkit;

public class Location {
}
