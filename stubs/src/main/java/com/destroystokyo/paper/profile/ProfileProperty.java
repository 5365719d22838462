// Stand-in for the server API: a named value of a player profile, such as its textures.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {
}
