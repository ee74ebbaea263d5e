// Stand-in for the Bukkit API: a place here holds nothing.
package org.bukkit;

public class Location {
}
